/*
 * A key-to-text macro with defaults of key -1, empty text and send immediately. normalize fixes
 * null or out-of-range values read from JSON, and the setters apply the same limits.
 */
package ru.brivenix.settings;

public final class MacroEntry {
   private int keyCode = -1;
   private String text = "";
   private Boolean sendImmediately = true;

   public void normalize() {
      // Clamps the key code to -1..512; for example, 600 becomes 512.
      keyCode = Math.max(-1, Math.min(keyCode, 512));
      if (text == null) text = "";
      else if (text.length() > 256) text = text.substring(0, 256);
      if (sendImmediately == null) sendImmediately = true;
   }

   public int keyCode() { return keyCode; }
   public void setKeyCode(int keyCode) { this.keyCode = Math.max(-1, Math.min(keyCode, 512)); }
   public String text() { return text; }
   public void setText(String text) { this.text = text == null ? "" : text.substring(0, Math.min(256, text.length())); }
   /**
    * A null flag counts as true.
    */
   public boolean sendImmediately() { return !Boolean.FALSE.equals(sendImmediately); }
   public void setSendImmediately(boolean sendImmediately) { this.sendImmediately = sendImmediately; }
}
