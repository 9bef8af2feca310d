// Stand-in for com.tandong.sa.avatars.AvatarDrawableFactory (SmartAndroid library): makes round avatar drawables.
package com.tandong.sa.avatars;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

public class AvatarDrawableFactory {
    private final Resources resources;

    public AvatarDrawableFactory(Resources resources, Context context) {
        this.resources = resources;
    }

    public Drawable getRoundedAvatarDrawable(Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
        drawable.setCircular(true);
        return drawable;
    }
}
