package app.map;

/** The editor's photo and comment page, which asks before its unsaved damage is dropped. */
public interface PictureStep {
}
