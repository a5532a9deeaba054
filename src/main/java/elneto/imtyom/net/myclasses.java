package elneto.imtyom.net;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;

public class myclasses {
/**
 * Alpha fades the view in from 0 to 1; Translate slides it in from the left by its own width.
 * The view is made visible first. Interpolator: Accelerate or Decelerate.
 */
public static String  _animateview(BA _ba,ConcreteViewWrapper _view,String _animtype,String _interpolator,int _durationms) throws Exception{
android.view.View _v = (android.view.View)(_view.getObject());
android.view.animation.Animation _anim = null;
// The view is made visible first, otherwise the animation would not be seen.
_v.setVisibility(android.view.View.VISIBLE);
switch (BA.switchObjectToInt(_animtype,"Alpha","Translate")) {
case 0: {
_anim = new android.view.animation.AlphaAnimation(0f,1f);
 break; }
case 1: {
// The start X is minus one view width relative to itself, and the end is its laid-out place. Y
// does not change.
_anim = new android.view.animation.TranslateAnimation(android.view.animation.Animation.RELATIVE_TO_SELF,-1f,android.view.animation.Animation.RELATIVE_TO_SELF,0f,android.view.animation.Animation.RELATIVE_TO_SELF,0f,android.view.animation.Animation.RELATIVE_TO_SELF,0f);
 break; }
}
;
// Any other interpolator name keeps the animation's default interpolator.
switch (BA.switchObjectToInt(_interpolator,"Accelerate","Decelerate")) {
case 0: {
_anim.setInterpolator(new android.view.animation.AccelerateInterpolator());
 break; }
case 1: {
_anim.setInterpolator(new android.view.animation.DecelerateInterpolator());
 break; }
}
;
// Without fill-after the view simply stays at its laid-out state when the animation ends.
_anim.setDuration(_durationms);
_v.startAnimation(_anim);
return "";
}
/**
 * Adaptive banner height for the screen: 32dip up to 400dip of height, 50dip up to 720dip, else 90dip.
 */
public static int  _getadaptiveheight(BA _ba) throws Exception{
android.util.DisplayMetrics _dm = _ba.context.getResources().getDisplayMetrics();
// The height is in dip. Example: 1920 px at density 3 is 640 dip, which gives 50 dip. Each bound
// is inclusive: exactly 400 gives 32.
float _heightdip = _dm.heightPixels/_dm.density;
if (_heightdip<=400) { 
return Common.DipToCurrent((int) (32));
 }else if(_heightdip<=720) { 
return Common.DipToCurrent((int) (50));
 };
// Screens taller than 720 dip get 90 dip.
return Common.DipToCurrent((int) (90));
}
/**
 * Height of the ad strip and of the quality spinner.
 */
public static int  _getbarheight(BA _ba) throws Exception{
return Common.DipToCurrent((int) (50));
}
/**
 * Sets the app drawable of that name as the view's background.
 */
public static String  _setbackgroundresource(BA _ba,ConcreteViewWrapper _view,String _name) throws Exception{
((android.view.View)(_view.getObject())).setBackgroundResource(_ba.context.getResources().getIdentifier(_name,"drawable",BA.packageName));
return "";
}
}
