package app.map;

import java.io.Serializable;

/** A local file and the address that it is uploaded to. */
public class UploadFile implements Serializable {
    public String path;
    public String uploadUrl;
}
