/*
 * Builds notifications under Robolectric and checks that the builder's fields, the base
 * notification's fields, the actions and each of the three styles appear in the platform
 * notification's fields and extras. The same helper builder is reused with a different style each
 * time, and a final build with no style checks that no template is set.
 */
package com.lanbevan.utils.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationBuilderTest {

    /**
     * Robolectric's application serves as the context for both notifications and pending intents.
     */
    Context context = RuntimeEnvironment.getApplication();

    private PendingIntent intent(String action) {
        // FLAG_IMMUTABLE is required for pending intents on newer API levels. The request code is
        // always 0, but each action string gives a distinct intent and so a distinct
        // PendingIntent.
        return PendingIntent.getActivity(context, 0, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
    }

    private NotificationAction action(String title) {
        NotificationAction action = new NotificationAction();
        action.icon = android.R.drawable.ic_menu_send;
        action.title = title;
        action.intent = intent(title);
        return action;
    }

    private NotificationBuilder builder(Style style) {
        NotificationBuilder builder = new NotificationBuilder(context);
        // These four fields have no builder counterpart and travel through the base notification.
        builder.notification.icon = android.R.drawable.ic_dialog_info;
        builder.notification.when = 1234L;
        // Only auto-cancel is set, so ongoing and only-alert-once stay false.
        builder.notification.flags = Notification.FLAG_AUTO_CANCEL;
        builder.notification.deleteIntent = intent("delete");
        builder.contentTitle = "Title";
        builder.contentText = "Text";
        builder.subText = "Sub";
        builder.number = 3;
        builder.progressMax = 100;
        builder.progress = 40;
        builder.priority = Notification.PRIORITY_HIGH;
        builder.contentIntent = intent("open");
        builder.actions.add(action("Reply"));
        builder.actions.add(action("Later"));
        builder.style = style;
        return builder;
    }

    /**
     * Generic so the caller gets the concrete style back for further setup.
     */
    private static <S extends Style> S titled(S style) {
        style.bigContentTitle = "Big";
        style.summaryTextEnabled = true;
        style.summaryText = "Summary";
        return style;
    }

    @Test
    public void fieldsActionsAndEachStyleLandInTheNotification() {
        BigTextStyle bigText = titled(new BigTextStyle());
        bigText.bigText = "A long text";
        NotificationBuilder builder = builder(bigText);
        Notification n = builder.build();
        // Title, text and subtext are read back from the extras, and number and priority from
        // their fields.
        assertEquals("Title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Text", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Sub", n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals(3, n.number);
        assertEquals(40, n.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(100, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(Notification.PRIORITY_HIGH, n.priority);
        // Checked for sameness, not equality, so the very intent objects must come through.
        assertSame(builder.contentIntent, n.contentIntent);
        assertSame(builder.notification.deleteIntent, n.deleteIntent);
        assertEquals(1234L, n.when);
        assertEquals(android.R.drawable.ic_dialog_info, n.icon);
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals("Reply", n.actions[0].title.toString());
        assertEquals("Later", n.actions[1].title.toString());
        // The big text, big title and summary come from the BigTextStyle and its shared Style
        // fields.
        assertEquals("A long text", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Big", n.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertEquals("Summary", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());

        BigPictureStyle picture = titled(new BigPictureStyle());
        picture.bigPicture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        n = builder(picture).build();
        // The template extra names the platform style class that was attached.
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        // Either key counts, so the check passes whichever key this platform version uses for the
        // picture.
        assertTrue(n.extras.containsKey(Notification.EXTRA_PICTURE) || n.extras.containsKey(Notification.EXTRA_PICTURE_ICON));

        InboxStyle inbox = titled(new InboxStyle());
        // This turns off the summary that titled switched on, so the assertion below expects none.
        inbox.summaryTextEnabled = false;
        inbox.texts.add("one");
        inbox.texts.add("two");
        n = builder(inbox).build();
        CharSequence[] lines = n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        // The lines must come back in insertion order.
        assertArrayEquals(new String[] {"one", "two"}, new String[] {lines[0].toString(), lines[1].toString()});
        assertNull(n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT));

        // With no style, no template is recorded.
        assertNull(builder(null).build().extras.getString(Notification.EXTRA_TEMPLATE));
    }
}
