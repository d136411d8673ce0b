/*
 * Plain holder for one stored download part: id is its index within the download named by tag, and
 * finished is the value that updateFinished rewrites.
 */
package app.history.db;

public class ThreadInfo {

    public int id;
    public String tag;
    public String uri; //地址
    public long start;  //开始位置
    public long end; //结束位置
    public long finished;
    public ThreadInfo() {
    }

    /**
     * Leaves start and end at 0.
     */
    public ThreadInfo(int id, String tag, String uri, long finished) {
        this.id = id;
        this.tag = tag;
        this.uri = uri;
        this.finished = finished;
    }

    public ThreadInfo(int id, String tag, String uri, long start, long end, long finished) {
        this.id = id;
        this.tag = tag;
        this.uri = uri;
        this.start = start;
        this.end = end;
        this.finished = finished;
    }
}
