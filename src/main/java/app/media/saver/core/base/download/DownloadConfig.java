package app.media.saver.core.base.download;

/**
 * How many ranged parts a download is split into, and the connection timeouts in milliseconds.
 */
public class DownloadConfig {

    public int parts = 3;
    public int connectTimeout = 15000;
    public int readTimeout = 15000;
}
