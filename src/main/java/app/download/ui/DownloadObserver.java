/*
 * Empty interface that declares no methods.
 */
package app.download.ui;

public interface DownloadObserver {
}
