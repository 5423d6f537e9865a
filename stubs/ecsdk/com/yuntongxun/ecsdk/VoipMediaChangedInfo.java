// Stand-in for the cloud VoIP SDK: a change of the media destination, passed to
// onMediaDestinationChanged (calls on this machine never change it).
package com.yuntongxun.ecsdk;

public class VoipMediaChangedInfo {
}
