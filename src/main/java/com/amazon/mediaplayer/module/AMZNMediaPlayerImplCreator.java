/*
 * Supplies a UAMP implementation by building a new AMZNPlayer on every createImpl call.
 */
package com.amazon.mediaplayer.module;

import com.amazon.android.module.IImplCreator;
import com.amazon.android.uamp.UAMP;
import com.amazon.mediaplayer.glue.AMZNPlayer;

public class AMZNMediaPlayerImplCreator implements IImplCreator<UAMP>
{
    @Override
    public UAMP createImpl()
    {
        return new AMZNPlayer();
    }
}
