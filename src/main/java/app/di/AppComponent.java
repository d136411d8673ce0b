/*
 * Empty component type; DaggerAppComponent implements it, and its builder returns instances typed
 * as this.
 */
package app.di;

public interface AppComponent {
}
