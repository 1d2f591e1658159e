/*
 * Holds one prefetched MMAPI player per clip, loaded from the JAR when the object is built, and
 * maps the numbers 1 to 6 to those clips. playSound starts a clip only when ToggleState reports
 * sound on, stopAll halts every clip, and vibrate drives the display's vibrator. The music and
 * clip 3 loop until stopped, while the others play once per start.
 */
package unnamed;

import com.belvelio.essentials.Midlet;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Every clip is created and prefetched up front so it starts with no load delay. If creation
 * fails, the field stays null, and that clip is skipped.
 */
public final class SoundPlayer {

    /**
     * The clip numbers used by playSound are 1 select, 2 MIDI music, 3 looping game-over, 4 point,
     * 5 bang and 6 one-shot game-over.
     */
    private Player selectSound;
    private Player musicPlayer;
    private Player gameOverMusic;
    private Player pointSound;
    private Player bangSound;
    private Player gameOverJingle;
    private Midlet midlet;

    public SoundPlayer(Midlet midlet) {
        this.midlet = midlet;

        // Each clip takes the same steps: create it from a resource stream, prefetch only if
        // creation succeeded, then set looping where needed. Each step has its own try, so one
        // failure does not stop the rest.
        try {
            this.selectSound = Manager.createPlayer(this.getClass()
                    .getResourceAsStream("/sound/select.wav"), "audio/x-wav");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            if (this.selectSound != null) {
                // Prefetching acquires the decoder and buffers now, moving start-up latency into
                // construction.
                this.selectSound.prefetch();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            this.musicPlayer = Manager.createPlayer(this.getClass()
                    .getResourceAsStream("/sound/player.mid"), "audio/midi");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            if (this.musicPlayer != null) {
                this.musicPlayer.prefetch();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }

        if (this.musicPlayer != null) {
            // A count of -1 makes the music repeat without end until stop is called.
            this.musicPlayer.setLoopCount(-1);
        }

        try {
            this.gameOverMusic = Manager.createPlayer(this.getClass()
                    .getResourceAsStream("/sound/game_over.wav"), "audio/x-wav");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            if (this.gameOverMusic != null) {
                this.gameOverMusic.prefetch();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }

        if (this.gameOverMusic != null) {
            // This player loops, while gameOverJingle below plays the same file once, so numbers 3
            // and 6 give the same sound with different endings.
            this.gameOverMusic.setLoopCount(-1);
        }

        // JAR resource lookup is case-sensitive, so this upper-case extension must match the
        // packaged file exactly.
        try {
            this.pointSound = Manager.createPlayer(this.getClass()
                    .getResourceAsStream("/sound/point.WAV"), "audio/x-wav");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            if (this.pointSound != null) {
                this.pointSound.prefetch();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            this.bangSound = Manager.createPlayer(this.getClass()
                    .getResourceAsStream("/sound/bang.wav"), "audio/x-wav");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            if (this.bangSound != null) {
                this.bangSound.prefetch();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            this.gameOverJingle = Manager.createPlayer(this.getClass()
                    .getResourceAsStream("/sound/game_over.wav"),
                    "audio/x-wav");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            if (this.gameOverJingle != null) {
                this.gameOverJingle.prefetch();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }

    }

    /**
     * Vibrates for a fixed 20 milliseconds, only when ToggleState.isMusicOn() is true.
     */
    public final void vibrate(int s) {
        if (ToggleState.isMusicOn()) {
            Display.getDisplay(this.midlet).vibrate(20);
        }
    }

    /**
     * Starts the clip for number s; any other number, a clip that failed to load or sound switched
     * off does nothing. A clip stopped by stopAll resumes from where it stopped, a clip that
     * reached its end starts again from the beginning, and a clip already playing is left as it
     * is.
     */
    public final void playSound(int s) {
        if (ToggleState.isSoundOn()) {
            if (s == 1 && this.selectSound != null) {
                try {
                    this.selectSound.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            } else if (s == 2 && this.musicPlayer != null) {
                try {
                    this.musicPlayer.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            } else if (s == 3 && this.gameOverMusic != null) {
                try {
                    this.gameOverMusic.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            } else if (s == 4 && this.pointSound != null) {
                try {
                    this.pointSound.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            } else if (s == 5 && this.bangSound != null) {
                try {
                    this.bangSound.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            } else if (s == 6 && this.gameOverJingle != null) {
                try {
                    this.gameOverJingle.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Stops every clip in turn, each in its own try so one failure does not skip the rest;
     * stopping a player that is already stopped has no effect. Playback positions are kept, so a
     * pause in GameCanvas followed by startGame resumes the music instead of restarting it.
     */
    public final void stopAll() {
        try {
            if (this.selectSound != null) {
                this.selectSound.stop();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            if (this.musicPlayer != null) {
                this.musicPlayer.stop();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            if (this.gameOverMusic != null) {
                this.gameOverMusic.stop();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            if (this.pointSound != null) {
                this.pointSound.stop();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            if (this.bangSound != null) {
                this.bangSound.stop();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            if (this.gameOverJingle != null) {
                this.gameOverJingle.stop();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }

    }
}
