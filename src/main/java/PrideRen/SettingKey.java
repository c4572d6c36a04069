package PrideRen;

public enum SettingKey {
  SQLCapabilityCriteria
}
