/** Stand-in for the AdButler SDK's placement listener. */
package c.i.a;

public interface f_2 {
    void a(e_2 response);

    void b(Throwable error);
}
