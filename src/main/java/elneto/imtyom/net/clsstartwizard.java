/*
 * A paged wizard built on a VPager. Initialize creates one empty panel per page, adds each panel
 * to a PageContainerAdapter and binds the pager to that adapter. layoutPages or LayoutFullScreen
 * then centers the container on a target panel and adds the pager, an optional page indicator and
 * a bottom bar with Skip and Next buttons. Next moves forward one page and changes its label to
 * Finish before the last page; Skip, or Next on the last page, removes the container and queues
 * HideheaderWizard on Main. Initialize must run before any layout call, because layout reads
 * showIndicator, the pager and the indicator that Initialize prepares.
 */
package elneto.imtyom.net;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsstartwizard extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Cache of sub names to methods, shared by every instance; the first instance to initialize
     * fills it by reflection and later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;

	/**
	 * Creates the BA context only while ba is null. In shell mode the first call raises CREATE and
	 * returns early. Every other call raises class_globals, which replaces all view fields with
	 * new wrappers, so calling Initialize again drops the earlier pages and buttons.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "elneto.imtyom.net.clsstartwizard");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
            if (BA.isShellModeRuntimeCheck(ba)) {   
                ba.raiseEvent2(null, true, "CREATE", true, "elneto.imtyom.net.clsstartwizard", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

	public anywheresoftware.b4a.keywords.Common __c = null;
	public anywheresoftware.b4a.objects.PanelWrapper _container = null;
	public anywheresoftware.b4a.objects.PanelWrapper _navpanel = null;
	public de.amberhome.viewpager.VPager _pager = null;
	public de.amberhome.viewpager.PageContainerAdapter _pageadapter = null;
	/**
	 * Replaced in Initialize by an array of pageCount panels; each panel's Tag holds its page
	 * index.
	 */
	public anywheresoftware.b4a.objects.PanelWrapper[] _pagepanels = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _nextbutton = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _skipbutton = null;
	public elneto.imtyom.net.clspageindicator _pageindicator = null;
	public boolean _showindicator = false;
	/**
	 * Picks the indicator animation in pager_PageChanged: "Scale" or "Alpha" animate, and any
	 * other value, including the empty default, takes the plain SetFocus branch. It is set only
	 * when the indicator is enabled.
	 */
	public String _indicatormode = "";
	public elneto.imtyom.net.main _main = null;
	public elneto.imtyom.net.myclasses _myclasses = null;
	public elneto.imtyom.net.worldmap _worldmap = null;
	public elneto.imtyom.net.mapv _mapv = null;
	public elneto.imtyom.net.srv _srv = null;
	public elneto.imtyom.net.pushservice _pushservice = null;
	public elneto.imtyom.net.play _play = null;
	public elneto.imtyom.net.httputils2service _httputils2service = null;
/**
 * Reads the current page before moving. With a count of 4, a click on page 2 (count minus 2) sets
 * the text to Finish and goes to page 3; a click on page 3 (count minus 1) calls CloseWizard. The
 * GotoPage line after the if/else runs in both cases.
 */
public String  _btnnext_click() throws Exception{
 //BA.debugLine="Sub btnNext_Click";
 //BA.debugLine="If pager.CurrentPage = PageAdapter.GetCount - 1 T";
if (_pager.getCurrentPage()==_pageadapter.getCount()-1) { 
 //BA.debugLine="CloseWizard";
_closewizard();
 }else {
 //BA.debugLine="If pager.CurrentPage = PageAdapter.GetCount - 2 T";
if (_pager.getCurrentPage()==_pageadapter.getCount()-2) { 
 //BA.debugLine="nextButton.Text = Main.translator.GetTranslation(\"WizardFinish\")";
_nextbutton.setText(_main._translator._gettranslation("WizardFinish"));
 }else {
 //BA.debugLine="nextButton.Text = Main.translator.GetTranslation(\"WizardNext\")";
_nextbutton.setText(_main._translator._gettranslation("WizardNext"));
 };
 };
 //BA.debugLine="pager.GotoPage(pager.CurrentPage + 1, True)";
_pager.GotoPage(_pager.getCurrentPage()+1,__c.True);
 //BA.debugLine="End Sub";
return "";
}
public String  _btnskip_click() throws Exception{
 //BA.debugLine="Sub btnSkip_Click";
 //BA.debugLine="CloseWizard";
_closewizard();
 //BA.debugLine="End Sub";
return "";
}
/**
 * Resets every field to a fresh, uninitialized wrapper. The page array starts empty until
 * Initialize sizes it.
 */
public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
 //BA.debugLine="Private container As Panel";
_container = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Private navPanel As Panel";
_navpanel = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Private pager As VPager";
_pager = new de.amberhome.viewpager.VPager();
 //BA.debugLine="Private pageAdapter As PageContainerAdapter";
_pageadapter = new de.amberhome.viewpager.PageContainerAdapter();
 //BA.debugLine="Private pagePanels(0) As Panel";
_pagepanels = new anywheresoftware.b4a.objects.PanelWrapper[(int) (0)];
{
// The array length is 0 here, so this loop body never runs.
int d0 = _pagepanels.length;
for (int i0 = 0;i0 < d0;i0++) {
_pagepanels[i0] = new anywheresoftware.b4a.objects.PanelWrapper();
}
}
;
 //BA.debugLine="Private nextButton As Button";
_nextbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
 //BA.debugLine="Private skipButton As Button";
_skipbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
 //BA.debugLine="Private pageIndicator As clsPageIndicator";
_pageindicator = new elneto.imtyom.net.clspageindicator();
 //BA.debugLine="Private showIndicator As Boolean";
_showindicator = false;
 //BA.debugLine="Private indicatorMode As String";
_indicatormode = "";
 //BA.debugLine="End Sub";
return "";
}
/**
 * pageCount sizes a Java array, so a negative value throws NegativeArraySizeException. With 0, the
 * adapter gets no pages and both loops are skipped. mode is stored only when showIndicator1 is
 * true; otherwise indicatorMode keeps the empty default.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,int _pagecount,boolean _showindicator1,String _mode) throws Exception{
innerInitialize(_ba);
 //BA.debugLine="Public Sub Initialize(pageCount As Int, showIndicat";
 //BA.debugLine="container.Initialize(\"\")";
_container.Initialize(ba,"");
 //BA.debugLine="Dim pagePanels(pageCount) As Panel";
_pagepanels = new anywheresoftware.b4a.objects.PanelWrapper[_pagecount];
{
// New Java array slots are null, so each slot gets a wrapper object first; the loop below
// initializes those wrappers as real panels.
int d0 = _pagepanels.length;
for (int i0 = 0;i0 < d0;i0++) {
_pagepanels[i0] = new anywheresoftware.b4a.objects.PanelWrapper();
}
}
;
 //BA.debugLine="pageAdapter.Initialize";
_pageadapter.Initialize(ba);
 //BA.debugLine="For i = 0 To pageCount - 1";
{
final int step6 = 1;
final int limit6 = (int) (_pagecount-1);
// The step is fixed at 1, so only the first condition matters. The loop covers 0 to pageCount
// minus 1 inclusive; for pageCount 0 the limit is -1 and there are no passes.
for (int _i = (int) (0) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
 //BA.debugLine="pagePanels(i).Initialize(\"\")";
_pagepanels[_i].Initialize(ba,"");
 //BA.debugLine="pagePanels(i).Tag = i";
_pagepanels[_i].setTag((Object)(_i));
 //BA.debugLine="pageAdapter.AddPage(pagePanels(i), \"\")";
_pageadapter.AddPage((android.view.View)(_pagepanels[_i].getObject()),"");
 }
};
 //BA.debugLine="pager.Initialize(pageAdapter, \"pager\")";
_pager.Initialize(ba,_pageadapter,"pager");
 //BA.debugLine="showIndicator = showIndicator1";
_showindicator = _showindicator1;
 //BA.debugLine="If showIndicator Then";
if (_showindicator) { 
 //BA.debugLine="pageIndicator.Initialize(Me, pageCount)";
_pageindicator._initialize(ba,this,_pagecount);
 //BA.debugLine="pageIndicator.SetSizes(15dip, 25dip)";
_pageindicator._setsizes(__c.DipToCurrent((int) (15)),__c.DipToCurrent((int) (25)));
 //BA.debugLine="indicatorMode = mode";
_indicatormode = _mode;
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Docks the nav panel in the bottom 50dip of the container, using the container's current size. It
 * is called only from layoutPages, after the container has been added with its width and height.
 * setButtonStateColors replaces each button's background, so the state colors, with a darker
 * pressed shade, decide what is drawn.
 */
public String  _initnavigation(anywheresoftware.b4a.objects.PanelWrapper _navpanel1) throws Exception{
 //BA.debugLine="Private Sub initNavigation(navPanel As Panel)";
 //BA.debugLine="navPanel.Initialize(\"\")";
_navpanel1.Initialize(ba,"");
 //BA.debugLine="container.AddView(navPanel, 0, container.Height -";
_container.AddView((android.view.View)(_navpanel1.getObject()),(int) (0),(int) (_container.getHeight()-__c.DipToCurrent((int) (50))),_container.getWidth(),__c.DipToCurrent((int) (50)));
 //BA.debugLine="nextButton.Initialize(\"btnNext\")";
_nextbutton.Initialize(ba,"btnNext");
 //BA.debugLine="skipButton.Initialize(\"btnSkip\")";
_skipbutton.Initialize(ba,"btnSkip");
 //BA.debugLine="nextButton.Text = Main.translator.GetTranslation(\"WizardNext\")";
_nextbutton.setText(_main._translator._gettranslation("WizardNext"));
 //BA.debugLine="skipButton.Text = Main.translator.GetTranslation(\"WizardSkip\")";
_skipbutton.setText(_main._translator._gettranslation("WizardSkip"));
 //BA.debugLine="nextButton.Color = Colors.RGB(100, 200, 220)";
_nextbutton.setColor(__c.Colors.RGB((int) (100),(int) (200),(int) (220)));
 //BA.debugLine="skipButton.Color = Colors.RGB(185, 100, 80)";
_skipbutton.setColor(__c.Colors.RGB((int) (185),(int) (100),(int) (80)));
 //BA.debugLine="setButtonStateColors(nextButton, Colors.RGB(100, 2";
_setbuttonstatecolors((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_nextbutton.getObject()))),__c.Colors.RGB((int) (100),(int) (200),(int) (220)),__c.Colors.RGB((int) (70),(int) (180),(int) (220)),__c.Colors.RGB((int) (100),(int) (200),(int) (220)),__c.Colors.RGB((int) (100),(int) (200),(int) (220)));
 //BA.debugLine="setButtonStateColors(skipButton, Colors.RGB(185, 1";
_setbuttonstatecolors((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_skipbutton.getObject()))),__c.Colors.RGB((int) (185),(int) (100),(int) (80)),__c.Colors.RGB((int) (185),(int) (80),(int) (50)),__c.Colors.RGB((int) (185),(int) (100),(int) (80)),__c.Colors.RGB((int) (185),(int) (100),(int) (80)));
 //BA.debugLine="nextButton.TextColor = Colors.White";
_nextbutton.setTextColor(__c.Colors.White);
 //BA.debugLine="skipButton.TextColor = Colors.White";
_skipbutton.setTextColor(__c.Colors.White);
 //BA.debugLine="navPanel.AddView(skipButton, 4dip, 4dip, (navPanel";
_navpanel1.AddView((android.view.View)(_skipbutton.getObject()),__c.DipToCurrent((int) (4)),__c.DipToCurrent((int) (4)),(int) ((_navpanel1.getWidth()-__c.DipToCurrent((int) (16)))/(double)2),_navpanel1.getHeight()-__c.DipToCurrent((int) (8)));
 //BA.debugLine="navPanel.AddView(nextButton, (navPanel.Width + 8d";
_navpanel1.AddView((android.view.View)(_nextbutton.getObject()),(int) ((_navpanel1.getWidth()+__c.DipToCurrent((int) (8)))/(double)2),__c.DipToCurrent((int) (4)),(int) ((_navpanel1.getWidth()-__c.DipToCurrent((int) (16)))/(double)2),_navpanel1.getHeight()-__c.DipToCurrent((int) (8)));
 //BA.debugLine="End Sub";
return "";
}
/**
 * Moves the pager to the given page with animation. callSub routes the INDICATORCLICKED sub name
 * here.
 */
public String  _indicatorclicked(int _page) throws Exception{
 //BA.debugLine="Sub Indicatorclicked(page As Int)";
 //BA.debugLine="pager.GotoPage(page, True)";
_pager.GotoPage(_page,__c.True);
 //BA.debugLine="End Sub";
return "";
}
/**
 * Passes 100%x and 100%y as the wizard size, so the container fills the activity and is offset 0,0
 * when the target panel is just as large.
 */
public String  _layoutfullscreen(anywheresoftware.b4a.objects.PanelWrapper _p) throws Exception{
 //BA.debugLine="Public Sub LayoutFullScreen(p As Panel)";
 //BA.debugLine="layoutPages(p, 100%x, 100%y)";
_layoutpages(_p,__c.PerXToCurrent((float) (100),ba),__c.PerYToCurrent((float) (100),ba));
 //BA.debugLine="End Sub";
return "";
}
/**
 * Centers the container on targetPanel. For a 480x800 target and a 400x700 wizard, the container
 * sits at left 40 and top 50. The pager fills all but the bottom 50dip, which holds the nav bar.
 * When enabled, the indicator sits in the 50dip band above the nav bar (height minus 100dip), over
 * the lower edge of the pager.
 */
public String  _layoutpages(anywheresoftware.b4a.objects.PanelWrapper _targetpanel,int _width,int _height) throws Exception{
 //BA.debugLine="Public Sub layoutPages(targetPanel As Panel, width";
 //BA.debugLine="targetPanel.AddView(container, (targetPanel.Width";
_targetpanel.AddView((android.view.View)(_container.getObject()),(int) ((_targetpanel.getWidth()-_width)/(double)2),(int) ((_targetpanel.getHeight()-_height)/(double)2),_width,_height);
 //BA.debugLine="If showIndicator = False Then";
if (_showindicator==__c.False) { 
 //BA.debugLine="container.AddView(pager, 0, 0, width, height - 5";
_container.AddView((android.view.View)(_pager.getObject()),(int) (0),(int) (0),_width,_height-__c.DipToCurrent((int) (50)));
 //BA.debugLine="initNavigation(navPanel)";
_initnavigation(_navpanel);
 }else {
 //BA.debugLine="container.AddView(pager, 0, 0, width, height - 5";
_container.AddView((android.view.View)(_pager.getObject()),(int) (0),(int) (0),_width,_height-__c.DipToCurrent((int) (50)));
 //BA.debugLine="pageIndicator.AddToPanel(container, 0, heigh";
_pageindicator._addtopanel(_container,(int) (0),(int) (_height-__c.DipToCurrent((int) (100))),_width,__c.DipToCurrent((int) (50)));
 //BA.debugLine="initNavigation(navPanel)";
_initnavigation(_navpanel);
 };
 //BA.debugLine="Return \"\"";
 //BA.debugLine="End Sub";
return "";
}
/**
 * Picks the label from the pager's actual current page rather than from a button click, so the
 * Finish/Next text also follows pages reached by swiping or through the indicator.
 */
public String  _pager_pagechanged(int _position) throws Exception{
 //BA.debugLine="Sub pager_PageChanged(Position As Int)";
 //BA.debugLine="If pager.CurrentPage = PageAdapter.GetCount - 1 T";
if (_pager.getCurrentPage()==_pageadapter.getCount()-1) { 
 //BA.debugLine="nextButton.Text = Main.translator.GetTranslation(\"WizardFinish\")";
_nextbutton.setText(_main._translator._gettranslation("WizardFinish"));
 }else {
 //BA.debugLine="nextButton.Text = Main.translator.GetTranslation(\"WizardNext\")";
_nextbutton.setText(_main._translator._gettranslation("WizardNext"));
 };
 //BA.debugLine="If indicatorMode.Equals(\"Scale\") Then";
if (_indicatormode.equals("Scale")) { 
 //BA.debugLine="pageIndicator.SetFocusWithAnimation(Position, \"Scale\")";
_pageindicator._setfocuswithanimation(_position,"Scale");
 }else if(_indicatormode.equals("Alpha")) { 
 //BA.debugLine="pageIndicator.SetFocusWithAnimation(Position, \"Alpha\")";
_pageindicator._setfocuswithanimation(_position,"Alpha");
 }else {
 //BA.debugLine="pageIndicator.SetFocus(Position)";
_pageindicator._setfocus(_position);
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Removes the container, together with the pager and nav bar, from its parent. HideheaderWizard is
 * run through CallSubDelayed, so Main handles it after the current event finishes instead of
 * inside this call.
 */
public String  _closewizard() throws Exception{
 //BA.debugLine="Private Sub CloseWizard()";
 //BA.debugLine="container.RemoveView";
_container.RemoveView();
 //BA.debugLine="CallSubDelayed(Main, \"HideheaderWizard\")";
__c.CallSubDelayed(ba,(Object)(_main.getObject()),"HideheaderWizard");
 //BA.debugLine="End Sub";
return "";
}
/**
 * Builds a StateListDrawable in which the first matching entry wins. Disabled, pressed and focused
 * are therefore added before the catch-all enabled color; added in the other order, the catch-all
 * would hide them. A color that is not an Integer, such as Null, leaves out that state. Each
 * ColorDrawable has a corner radius of 0.
 */
public String  _setbuttonstatecolors(anywheresoftware.b4a.objects.ConcreteViewWrapper _btn,Object _clrenabled,Object _clrpressed,Object _clrdisabled,Object _clrfocused) throws Exception{
anywheresoftware.b4a.objects.drawable.StateListDrawable _states = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _c = null;
 //BA.debugLine="Sub setButtonStateColors(btn As View, clrEnabled As";
 //BA.debugLine="Dim states As StateListDrawable";
_states = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
 //BA.debugLine="states.Initialize";
_states.Initialize();
 //BA.debugLine="If clrDisabled Is Int Then";
if (_clrdisabled instanceof Integer) { 
 //BA.debugLine="Dim c As ColorDrawable";
_c = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 //BA.debugLine="c.Initialize(clrDisabled, 0)";
_c.Initialize((int)(BA.ObjectToNumber(_clrdisabled)),(int) (0));
 //BA.debugLine="states.AddState(-android.R.attr.state_enabled, c)";
_states.AddState(-android.R.attr.state_enabled,_c.getObject());
 };
 //BA.debugLine="If clrPressed Is Int Then";
if (_clrpressed instanceof Integer) { 
 //BA.debugLine="Dim c As ColorDrawable";
_c = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 //BA.debugLine="c.Initialize(clrPressed, 0)";
_c.Initialize((int)(BA.ObjectToNumber(_clrpressed)),(int) (0));
 //BA.debugLine="states.AddState(android.R.attr.state_pressed, c)";
_states.AddState(android.R.attr.state_pressed,_c.getObject());
 };
 //BA.debugLine="If clrFocused Is Int Then";
if (_clrfocused instanceof Integer) { 
 //BA.debugLine="Dim c As ColorDrawable";
_c = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 //BA.debugLine="c.Initialize(clrFocused, 0)";
_c.Initialize((int)(BA.ObjectToNumber(_clrfocused)),(int) (0));
 //BA.debugLine="states.AddState(android.R.attr.state_focused, c)";
_states.AddState(android.R.attr.state_focused,_c.getObject());
 };
 //BA.debugLine="If clrEnabled Is Int Then";
if (_clrenabled instanceof Integer) { 
 //BA.debugLine="Dim c As ColorDrawable";
_c = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 //BA.debugLine="c.Initialize(clrEnabled, 0)";
_c.Initialize((int)(BA.ObjectToNumber(_clrenabled)),(int) (0));
 //BA.debugLine="states.AddCatchAllState(c)";
_states.AddCatchAllState(_c.getObject());
 };
 //BA.debugLine="btn.Background = states";
_btn.setBackground((android.graphics.drawable.Drawable)(_states.getObject()));
 //BA.debugLine="End Sub";
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender so the called sub can read it back as Sender.
BA.senderHolder.set(sender);
// Compares against the upper-case sub name; INDICATORCLICKED is the only sub dispatched directly
// here.
if (BA.fastSubCompare(sub, "INDICATORCLICKED"))
	return _indicatorclicked(((Number)args[0]).intValue());
// Every other sub name returns the SubNotFound marker.
return BA.SubDelegator.SubNotFound;
}
}
