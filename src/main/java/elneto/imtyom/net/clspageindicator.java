package elneto.imtyom.net;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clspageindicator extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "elneto.imtyom.net.clspageindicator");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public Object _callback = null;
public anywheresoftware.b4a.objects.PanelWrapper[] _dots = null;
public int _dotsize = 0;
public int _spacing = 0;
public int _focused = 0;
public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
_callback = null;
_dots = new anywheresoftware.b4a.objects.PanelWrapper[(int) (0)];
_dotsize = __c.DipToCurrent((int) (10));
_spacing = __c.DipToCurrent((int) (20));
_focused = 0;
return "";
}
/**
 * callbackModule gets IndicatorClicked(page) when a dot is clicked.
 */
public String  _initialize(BA _ba,Object _callbackmodule,int _pagecount) throws Exception{
innerInitialize(_ba);
_callback = _callbackmodule;
// A page count of 0 gives no dots. A negative count throws NegativeArraySizeException.
_dots = new anywheresoftware.b4a.objects.PanelWrapper[_pagecount];
for (int _i = 0; _i < _pagecount; _i++) {
_dots[_i] = new anywheresoftware.b4a.objects.PanelWrapper();
// All dots raise their events under the name "dot", so every click reaches Dot_Click. The sender
// tells the dots apart.
_dots[_i].Initialize(ba,"dot");
}
return "";
}
/**
 * dotSize is the side of a dot, spacing the distance between the centres of two dots.
 */
public String  _setsizes(int _dotsize1,int _spacing1) throws Exception{
_dotsize = _dotsize1;
_spacing = _spacing1;
return "";
}
/**
 * Adds a band at (left, top, width, height) to parent with the dots in a row, centred in it.
 */
public String  _addtopanel(anywheresoftware.b4a.objects.PanelWrapper _parent,int _left,int _top,int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _band = new anywheresoftware.b4a.objects.PanelWrapper();
_band.Initialize(ba,"");
_parent.AddView((android.view.View)(_band.getObject()),_left,_top,_width,_height);
// This is the row's width from the left edge of the first dot to the right edge of the last.
// Example: 3 dots, spacing 20 and dot size 10 give 2*20+10 = 50. In a band 100 wide, the first
// dot's left edge is at (100-50)/2 = 25.
int _rowwidth = (_dots.length-1)*_spacing+_dotsize;
for (int _i = 0; _i < _dots.length; _i++) {
// The offsets are truncated to int. A band narrower or lower than the row gives negative offsets,
// so the dots overflow both sides.
_band.AddView((android.view.View)(_dots[_i].getObject()),(int) ((_width-_rowwidth)/(double)2+_i*_spacing),(int) ((_height-_dotsize)/(double)2),_dotsize,_dotsize);
}
// Colours the newly added dots using the focus kept from before they were added.
_setfocus(_focused);
return "";
}
/**
 * The focused dot is white, the others grey. Does nothing on an indicator that was never initialized.
 */
public String  _setfocus(int _page) throws Exception{
if (ba == null) {
return "";
}
// A page outside 0 to count-1 leaves every dot grey.
_focused = _page;
for (int _i = 0; _i < _dots.length; _i++) {
_dots[_i].setColor(_i == _page ? __c.Colors.White : __c.Colors.RGB((int) (150),(int) (150),(int) (150)));
((android.view.View)(_dots[_i].getObject())).clearAnimation();
}
return "";
}
/**
 * Sets the focus, then "Scale" grows the focused dot by half and "Alpha" fades it in.
 */
public String  _setfocuswithanimation(int _page,String _mode) throws Exception{
if (ba == null) {
return "";
}
_setfocus(_page);
android.view.animation.Animation _anim = null;
switch (BA.switchObjectToInt(_mode,"Scale","Alpha")) {
case 0: {
// The pivot is the dot's own centre, so it grows evenly on all sides. A 10-pixel dot becomes 15.
_anim = new android.view.animation.ScaleAnimation(1f,1.5f,1f,1.5f,android.view.animation.Animation.RELATIVE_TO_SELF,0.5f,android.view.animation.Animation.RELATIVE_TO_SELF,0.5f);
 break; }
case 1: {
_anim = new android.view.animation.AlphaAnimation(0f,1f);
 break; }
}
;
_anim.setDuration(300);
// Keeps the dot enlarged or opaque after the 300 ms, until the next SetFocus clears it.
_anim.setFillAfter(true);
((android.view.View)(_dots[_page].getObject())).startAnimation(_anim);
return "";
}
/**
 * A click on a dot calls back the owner with its page (the owner moves the focus).
 */
public String  _dot_click() throws Exception{
Object _sender = BA.senderHolder.get();
for (int _i = 0; _i < _dots.length; _i++) {
// Matches on object identity with the view set in senderHolder by callSub. The index found is the
// page number.
if (_dots[_i].getObject() == _sender) {
// Calls the owner at once. The owner must then call SetFocus itself.
__c.CallSubNew2(ba,_callback,"IndicatorClicked",(Object)(_i));
return "";
}
}
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
