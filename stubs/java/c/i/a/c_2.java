/** Stand-in for the AdButler SDK's placement (plain). */
package c.i.a;

public class c_2 {
    private final String name, imageUrl, clickUrl;
    private final int width, height;

    public c_2(String name, String imageUrl, String clickUrl, int width, int height) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
        this.width = width;
        this.height = height;
    }

    public String b() {
        return name;
    }

    public String d() {
        return imageUrl;
    }

    public String e() {
        return clickUrl;
    }

    public int g() {
        return width;
    }

    public int c() {
        return height;
    }

    /** Records an impression (nothing is sent anywhere here). */
    public void h() {
    }
}
