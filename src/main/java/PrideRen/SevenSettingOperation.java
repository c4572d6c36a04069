/*
 * Setting operation fixed at setting 7 when it is constructed.
 */
package PrideRen;

class SevenSettingOperation extends SettingOperation {
   public SevenSettingOperation() {
      this.setSetting(7);
   }
}
