package PrideRen;

/**
 * An operation on one numbered setting.
 */
class SettingOperation {
   private int setting;

   public void setSetting(int setting) {
      this.setting = setting;
   }
}
