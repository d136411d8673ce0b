/*
 * Single-method callback that takes one item of type T.
 */
package app.download.ui;

public interface ItemConsumer<T> {
    void accept(T t);
}
