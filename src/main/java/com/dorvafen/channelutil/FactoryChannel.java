/*
 * Supplies the app's Channel: each call to getChannelInstance builds a new ChannelCommon with
 * channel id 1.
 */
package com.dorvafen.channelutil;

import com.dorvafen.channelutil.common.ChannelCommon;
import com.evrabex.tool.Channel;
import com.evrabex.tool.FactoryChannelBase;

public class FactoryChannel extends FactoryChannelBase {

    public static Channel getChannelInstance ()
    {
    	return new ChannelCommon(1);
    }

}
