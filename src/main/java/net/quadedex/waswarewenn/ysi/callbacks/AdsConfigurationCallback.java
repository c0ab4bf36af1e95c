/*
 * Callback that hands over the ad configuration once it has been fully processed.
 */
package net.quadedex.waswarewenn.ysi.callbacks;

import net.quadedex.waswarewenn.ysi.entity.JsonAdsEntity;

public interface AdsConfigurationCallback
{
    void processAdsConfigurationFinished(JsonAdsEntity result_);
}
