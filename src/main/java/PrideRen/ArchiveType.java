package PrideRen;

/**
 * The kind of archive a signature event is about; no kind is named by the project yet.
 */
public enum ArchiveType {
}
