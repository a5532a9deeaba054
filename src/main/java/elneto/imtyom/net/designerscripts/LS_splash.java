/*
 * Lays out the splash screen: all views are scaled by a rate of 0.3, then the image is centred on
 * screen and the label is centred horizontally below it.
 */
package elneto.imtyom.net.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_splash {

    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(views);
        (views.get("splashimage")).vw.setLeft((int)((double)width*0.5 -(views.get("splashimage")).vw.getWidth()/2));
        (views.get("splashimage")).vw.setTop((int)((double)height*0.5 -(views.get("splashimage")).vw.getHeight()/2));
        (views.get("splashlabel")).vw.setLeft((int)((double)width*0.5 -(views.get("splashlabel")).vw.getWidth()/2));
        (views.get("splashlabel")).vw.setTop((views.get("splashimage")).vw.getTop() + (views.get("splashimage")).vw.getHeight() - (views.get("splashlabel")).vw.getHeight()/2);
    }

}
