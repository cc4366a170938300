package cn.com.dalrevex.fido.bean;

/**
 * A UAF protocol version ("upv": {"major": 1, "minor": 0}).
 */
public class Version {

    public Integer major;
    public Integer minor;

    public Version(Integer major, Integer minor) {
        this.major = major;
        this.minor = minor;
    }
}
