/*
 * Implements YIMService's reconnect callbacks and keeps the NativeLauncher passed at construction;
 * the constructor is package-private, so YimSDK in this package creates the instance.
 */
package org.egret.launcher.PPJTAPP.yim;

import com.youme.imsdk.YIMService;

import org.egret.launcher.egret_android_launcher.NativeLauncher;

public class YimReconnectListener implements YIMService.ReconnectListener {

    public NativeLauncher m_launcher;
    YimReconnectListener(NativeLauncher launcher)
    {
        this.m_launcher = launcher;
    }

    @Override
    public void OnStartReconnect()
    {

    }

    @Override
    public void OnRecvReconnectResult(Integer errorcode)
    {

    }
}
