package com.f2prateek.progressbutton;

import android.content.Context;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;

@BA.Hide
public final class R {
    /**
     * Helper function to retrieve the int array of a declare-styleable programatically
     *
     * @param context
     *            The context (typically {@code this})
     * @param name
     *            The name of the declare-styleable field to retrieve
     * @return The int array of the declare-styleable, or an empty array if not found
     */
    private static final int[] getResourceDeclareStyleableIntArray(Context context, String name) {
        // use reflection to access the resource class
        try {
            Field[] fields = Class.forName(context.getPackageName()
                    + ".R$styleable").getFields();

            // iterate over the fields of the declare-styleable class
            // searching for one with the proper field name
            for (Field f : fields) {
                // once found return the int array returned by the
                // reflected field
                if (f.getName().equals(name)) {
                    return (int[]) f.get(null);
                }
            }
        } catch (Throwable t) {
        }

        // in worst case return an empty array
        return new int[] {};
    }

    @BA.Hide
    public static final class attr {
        
        public static final int circleColor = BA.applicationContext.getResources().getIdentifier(
                "circleColor", "attr", BA.packageName);
        
        public static final int innerSize = BA.applicationContext.getResources().getIdentifier(
                "innerSize", "attr", BA.packageName);
        
        public static final int max = BA.applicationContext.getResources().getIdentifier(
                "max", "attr", BA.packageName);
        
        public static final int pinned = BA.applicationContext.getResources().getIdentifier(
                "pinned", "attr", BA.packageName);
        
        public static final int pinnedDrawable = BA.applicationContext.getResources()
                .getIdentifier("pinnedDrawable", "attr", BA.packageName);
        
        public static final int progress = BA.applicationContext.getResources().getIdentifier(
                "progress", "attr", BA.packageName);
        
        public static final int progressButtonStyle = BA.applicationContext.getResources()
                .getIdentifier("progressButtonStyle", "attr", BA.packageName);
        
        public static final int progressColor = BA.applicationContext.getResources().getIdentifier(
                "progressColor", "attr", BA.packageName);
        
        public static final int shadowDrawable = BA.applicationContext.getResources()
                .getIdentifier("shadowDrawable", "attr", BA.packageName);
        
        public static final int unpinnedDrawable = BA.applicationContext.getResources()
                .getIdentifier("unpinnedDrawable", "attr", BA.packageName);
    }

    @BA.Hide
    public static final class color {
        
        public static final int progress_default_circle_color = BA.applicationContext
                .getResources().getIdentifier("progress_default_circle_color", "color",
                        BA.packageName);
        
        public static final int progress_default_progress_color = BA.applicationContext
                .getResources().getIdentifier("progress_default_progress_color", "color",
                        BA.packageName);
    }

    @BA.Hide
    public static final class dimen {
        
        public static final int progress_inner_size = BA.applicationContext.getResources()
                .getIdentifier("progress_inner_size", "dimen", BA.packageName);
    }

    @BA.Hide
    public static final class drawable {
        
        public static final int pin_progress_pinned = BA.applicationContext.getResources()
                .getIdentifier("pin_progress_pinned", "drawable", BA.packageName);
        
        public static final int pin_progress_shadow = BA.applicationContext.getResources()
                .getIdentifier("pin_progress_shadow", "drawable", BA.packageName);
        
        public static final int pin_progress_unpinned = BA.applicationContext.getResources()
                .getIdentifier("pin_progress_unpinned", "drawable", BA.packageName);
    }

    @BA.Hide
    public static final class style {
        
        public static final int ProgressButton = BA.applicationContext.getResources().getIdentifier(
                "ProgressButton", "style", BA.packageName);
        
        public static final int ProgressButton_Pin = BA.applicationContext.getResources()
                .getIdentifier("ProgressButton_Pin", "style", BA.packageName);
    }

    @BA.Hide
    public static final class styleable {

        public static final int[] ProgressButton = getResourceDeclareStyleableIntArray(
                BA.applicationContext, "ProgressButton");
        
        public static final int ProgressButton_android_clickable = BA.applicationContext
                .getResources().getIdentifier("ProgressButton_android_clickable", "styleable",
                        BA.packageName);
        
        public static final int ProgressButton_android_focusable = BA.applicationContext
                .getResources().getIdentifier("ProgressButton_android_focusable", "styleable",
                        BA.packageName);
        
        public static final int ProgressButton_android_selectableItemBackground = BA.applicationContext
                .getResources().getIdentifier(
                        "ProgressButton_android_selectableItemBackground", "styleable",
                        BA.packageName);
        
        public static final int ProgressButton_circleColor = BA.applicationContext.getResources()
                .getIdentifier("ProgressButton_circleColor", "styleable", BA.packageName);
        
        public static final int ProgressButton_innerSize = BA.applicationContext.getResources()
                .getIdentifier("ProgressButton_innerSize", "styleable", BA.packageName);
        
        public static final int ProgressButton_max = BA.applicationContext.getResources()
                .getIdentifier("ProgressButton_max", "styleable", BA.packageName);
        
        public static final int ProgressButton_pinned = BA.applicationContext.getResources()
                .getIdentifier("ProgressButton_pinned", "styleable", BA.packageName);
        
        public static final int ProgressButton_pinnedDrawable = BA.applicationContext
                .getResources().getIdentifier("ProgressButton_pinnedDrawable", "styleable",
                        BA.packageName);
        
        public static final int ProgressButton_progress = BA.applicationContext.getResources()
                .getIdentifier("ProgressButton_progress", "styleable", BA.packageName);
        
        public static final int ProgressButton_progressColor = BA.applicationContext
                .getResources().getIdentifier("ProgressButton_progressColor", "styleable",
                        BA.packageName);
        
        public static final int ProgressButton_shadowDrawable = BA.applicationContext
                .getResources().getIdentifier("ProgressButton_shadowDrawable", "styleable",
                        BA.packageName);
        
        public static final int ProgressButton_unpinnedDrawable = BA.applicationContext
                .getResources().getIdentifier("ProgressButton_unpinnedDrawable", "styleable",
                        BA.packageName);
    }
}
