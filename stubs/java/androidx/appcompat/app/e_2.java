/** Stand-in for the AppCompat library's activity under its other name (the same activity). */
package androidx.appcompat.app;

public class e_2 extends AppCompatActivity {
}
