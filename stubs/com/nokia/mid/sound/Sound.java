// Stand-in for the Nokia phone's tone player, com.nokia.mid.sound.Sound, which no registry
// serves. The phone's speaker is a device: this keeps the tone data it is given and plays nothing.
package com.nokia.mid.sound;

public class Sound
{
  private byte[] data;
  private int type;

  public Sound(byte[] data, int type)
  {
    init(data, type);
  }

  public void init(byte[] data, int type)
  {
    this.data = data;
    this.type = type;
  }

  /**
   * The loop count is ignored as well.
   */
  public void play(int loop)
  {
  }
}
