// Stand-in for the voice chat API (Simple Voice Chat): the API handle given to plugins (nothing in it is called).
package de.maxhenkel.voicechat.api;

public interface VoicechatApi {
}
