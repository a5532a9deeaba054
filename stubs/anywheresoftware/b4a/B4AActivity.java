// Stand-in for the B4A runtime's B4AActivity: the interface of generated activity modules.
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
