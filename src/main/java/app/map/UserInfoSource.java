package app.map;

/** A media session's controller app, as the media library tells them apart (it keeps its own type to its package). */
public interface UserInfoSource {
}
