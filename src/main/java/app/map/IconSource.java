package app.map;

/** A marker's icon: a remote image, with a drawable shown until it loads or when there is none. */
public class IconSource {
    public final String url;
    public final int resId;

    public IconSource(String url, int resId) {
        this.url = url;
        this.resId = resId;
    }

    public IconSource(int resId) {
        this(null, resId);
    }

    /** Names the image: its address, or its drawable where it has none. */
    public String key() {
        return url == null || url.isEmpty() ? "res" + resId : url;
    }
}
