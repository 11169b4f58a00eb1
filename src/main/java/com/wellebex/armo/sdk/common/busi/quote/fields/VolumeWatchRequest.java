package com.wellebex.armo.sdk.common.busi.quote.fields;

/** Request item of the volume-watch query (5010), in the CodeRequestFields layout. */
public class VolumeWatchRequest extends CodeRequestFields {
}
