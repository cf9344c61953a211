package app.map;

import java.io.File;
import java.io.FileFilter;

import com.melrivio.carshare.fragments.HostedWebFragment;

/** The photos that the web page's file input took into the cache (temp_….jpg), deleted with the page. */
public class CacheFileFilter implements FileFilter {
    private final HostedWebFragment fragment;

    public CacheFileFilter(HostedWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().startsWith("temp_") && file.getName().endsWith(".jpg");
    }
}
