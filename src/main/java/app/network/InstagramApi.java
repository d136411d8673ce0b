package app.network;

import app.download.model.GraphqlContainer;

import o.d;
import o.n0.e_2;
import o.n0.h_2;

public interface InstagramApi {
    /**
     * The caller supplies the cookie string on every request.
     */
    @e_2("?__a=1")
    d<GraphqlContainer> fetchFeed(@h_2("cookie") String cookie);
}
