package com.qihoo.http.body;

/**
 * The common type of the request bodies: each one names its MIME type.
 */
public interface BodyBase
{
  /**
   * The MIME type of this body's content.
   */
  public String getMimeType();
}
