/*
 * Contract for a body that writes itself to an output stream and reports its content type.
 */
package com.qihoo.http.body;

import java.io.OutputStream;

public abstract interface StreamableBody extends BodyBase
{
  public abstract void writeTo(OutputStream out);

  public abstract String getContentType();
}
