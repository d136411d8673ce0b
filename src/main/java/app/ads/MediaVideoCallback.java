package app.ads;

import h.c.b.b.a.p;

/**
 * Empty override; the callback is registered only to satisfy p.
 */
public final class MediaVideoCallback extends p.a {

    @Override
    public void a() {

    }
}
