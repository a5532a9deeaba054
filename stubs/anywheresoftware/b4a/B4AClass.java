// Stand-in for the B4A runtime's B4AClass: base of class modules, which keep their BA in field ba.
package anywheresoftware.b4a;

public interface B4AClass {
    class ImplB4AClass {
        public BA ba;
    }
}
