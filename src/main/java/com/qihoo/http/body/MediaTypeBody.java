/*
 * Abstract streamable body that keeps a required MIME type string and splits it at its first slash
 * into a type and a subtype; subclasses supply the writing and the content type.
 */
package com.qihoo.http.body;

public abstract class MediaTypeBody
  implements StreamableBody
{
  private final String mimeType;
  private final String type;
  private final String subtype;

  public MediaTypeBody(String mimeType)
  {
    if (mimeType == null) {
      throw new IllegalArgumentException("MIME type may not be null");
    }
    this.mimeType = mimeType;

    // "text/plain" gives type "text" and subtype "plain"; a value with no '/' becomes the whole
    // type with a null subtype.
    int i = mimeType.indexOf('/');
    if (i != -1) {
      this.type = mimeType.substring(0, i);
      this.subtype = mimeType.substring(i + 1);
    } else {
      this.type = mimeType;
      this.subtype = null;
    }
  }

  @Override
  public String getMimeType()
  {
    return this.mimeType;
  }
}
