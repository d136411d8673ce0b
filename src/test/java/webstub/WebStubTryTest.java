package webstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.download.model.GraphqlContainer;
import app.download.model.ShortCodeMedia;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;

/** Tries the web stand-in over real HTTPS, in plain JUnit and under Robolectric (Conscrypt installed). */
@RunWith(Enclosed.class)
public class WebStubTryTest {

    static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (i * 7);
        return b;
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    static void checkRange() throws Exception {
        WebStub.put(null, "file.mp4", bytes(1000));
        HttpsURLConnection c = (HttpsURLConnection) new URL(WebStub.MEDIA + "file.mp4").openConnection();
        c.setRequestProperty("Range", "bytes=100-199");
        assertEquals(206, c.getResponseCode());
        assertEquals("bytes 100-199/1000", c.getHeaderField("Content-Range"));
        assertEquals("bytes", c.getHeaderField("Accept-Ranges"));
        assertEquals(new String(Arrays.copyOfRange(bytes(1000), 100, 200), StandardCharsets.ISO_8859_1), read(c.getInputStream()));
        assertEquals(Arrays.asList("bytes=100-199"), WebStub.ranges());
    }

    public static class Plain {
        @Before
        public void setUp() throws Exception {
            WebStub.start();
            WebStub.reset();
        }

        @Test
        public void postJsonWithCookie() throws Exception {
            WebStub.put("abc", "one.jpg", bytes(10));
            HttpsURLConnection c = (HttpsURLConnection) new URL("https://www.instagram.com/p/abc/?__a=1").openConnection();
            c.setRequestProperty("cookie", "ds_user_id=1; sessionid=2; csrftoken=3");
            assertEquals(200, c.getResponseCode());
            String json = read(c.getInputStream());
            assertTrue(json, json.startsWith("{\"graphql\":{\"shortcode_media\":{\"is_video\":false,"));
            assertTrue(json, json.contains("\"display_resources\":[{\"src\":\"https://www.instagram.com/media/one.jpg\"}]"));
            assertEquals("ds_user_id=1; sessionid=2; csrftoken=3", WebStub.lastCookie());

            c = (HttpsURLConnection) new URL("https://www.instagram.com/p/abc/?__a=1").openConnection();
            c.setInstanceFollowRedirects(false);
            assertEquals(302, c.getResponseCode());
        }

        @Test
        public void rangeAnswer() throws Exception {
            checkRange();
            WebStub.rangeSupport(false);
            HttpsURLConnection c = (HttpsURLConnection) new URL(WebStub.MEDIA + "file.mp4").openConnection();
            c.setRequestProperty("Range", "bytes=100-");
            assertEquals(200, c.getResponseCode());
            assertEquals(null, c.getHeaderField("Accept-Ranges"));
            assertEquals(1000, read(c.getInputStream()).length());
            c = (HttpsURLConnection) new URL(WebStub.MEDIA + "file.mp4").openConnection();
            c.setRequestMethod("HEAD");
            assertEquals(200, c.getResponseCode());
            assertEquals(1000, c.getContentLengthLong());
        }

        @Test
        public void formRecorded() throws Exception {
            HttpsURLConnection c = (HttpsURLConnection) new URL("https://docs.google.com/forms/d/e/FORM_ID_PLACEHOLDER/formResponse").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write("entry.1=a+b%26c&entry.2=x".getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, c.getResponseCode());
            assertEquals("a b&c", WebStub.forms().get(0).get("entry.1"));
            assertEquals("x", WebStub.forms().get(0).get("entry.2"));
        }
    }

    interface Post {
        @GET("?__a=1")
        Call<GraphqlContainer> fetch(@Header("cookie") String cookie);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class UnderRobolectric {
        @Before
        public void setUp() throws Exception {
            WebStub.start();
            WebStub.reset();
        }

        @Test
        public void retrofitSidecar() throws Exception {
            WebStub.put("xyz", "a.jpg", bytes(10));
            WebStub.put("xyz", "b.mp4", bytes(20));
            Response<GraphqlContainer> r = new Retrofit.Builder().baseUrl("https://www.instagram.com/p/xyz/")
                    .addConverterFactory(GsonConverterFactory.create()).build()
                    .create(Post.class).fetch("sessionid=5").execute();
            ShortCodeMedia media = r.body().graphql.mShortCodeMedia;
            assertEquals(2, media.mEdgeSidecarToChildren.edgesList.size());
            assertEquals(false, media.mEdgeSidecarToChildren.edgesList.get(0).node.isVideo);
            assertEquals(true, media.mEdgeSidecarToChildren.edgesList.get(1).node.isVideo);
            assertEquals(WebStub.MEDIA + "b.mp4", media.mEdgeSidecarToChildren.edgesList.get(1).node.videoUrl);
            assertEquals(WebStub.MEDIA + "a.jpg", media.thumbList.get(0).urlThumb);
            assertEquals("sessionid=5", WebStub.lastCookie());
            assertEquals(Arrays.asList("GET www.instagram.com/p/xyz/?__a=1"), WebStub.requests());
        }

        @Test
        public void rangeAnswer() throws Exception {
            checkRange();
        }
    }
}
