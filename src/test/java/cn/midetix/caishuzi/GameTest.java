/*
 * Drives the guessing activity through Robolectric as a user would: each test launches whatever
 * activity the launcher intent names, types into the guess field, clicks the button and reads the
 * result and attempt-count texts. The guess helper chains those steps, and win binary-searches 1
 * to 100 on the result texts, so it assumes the target lies in that range. A fresh activity is
 * built before every test, so counts start at zero.
 */
package cn.midetix.caishuzi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private Activity game;

    /** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER entry names the activity. */
    @Before
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // If the manifest has no launcher entry this is null and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the create, start and resume steps, so the views exist before any lookup.
        game = Robolectric.buildActivity(activity, launch).setup().get();
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private String guess(String input) {
        ((EditText) game.findViewById(R.id.et_guess)).setText(input);
        game.findViewById(R.id.bt_guess).performClick();
        return text(R.id.tv_result);
    }

    /** Finds the target by halving 1 to 100 on the game's answers; returns the guesses it took. */
    private int win() {
        int low = 1, high = 100, guesses = 0;
        while (true) {
            // For example, the first guess is 50; if it is too low the range becomes 51 to 100 and
            // the next guess is 75, so 100 values need at most 7 guesses.
            int middle = (low + high) / 2;
            guesses++;
            String answer = guess(String.valueOf(middle));
            if (answer.equals("猜小了")) {
                low = middle + 1;
            } else if (answer.equals("猜大了")) {
                high = middle - 1;
            } else {
                // Any other text fails the test here rather than looping on.
                assertEquals("恭喜你猜对了！", answer);
                return guesses;
            }
        }
    }

    @Test
    public void launcherOpensTheGame() {
        assertEquals(Game.class, game.getClass());
        assertEquals("猜测次数：0", text(R.id.tv_Attempts));
        assertEquals("", text(R.id.tv_result));
        assertEquals("猜一下", text(R.id.bt_guess));
    }

    @Test
    public void guessesAreJudgedAndCountedUntilTheWin() {
        // 0 and 101 sit outside 1 to 100, so their verdicts hold whatever the target is, yet both
        // are still counted.
        assertEquals("猜小了", guess("0"));
        assertEquals("猜测次数：1", text(R.id.tv_Attempts));
        assertEquals("猜大了", guess("101"));
        assertEquals("猜测次数：2", text(R.id.tv_Attempts));
        int guesses = win();
        // The count keeps the two earlier guesses, showing it never resets within a round.
        assertEquals("猜测次数：" + (2 + guesses), text(R.id.tv_Attempts));
        assertEquals("再来一局", text(R.id.bt_guess));
    }

    @Test
    public void inputThatIsNotAnIntIsNotCounted() {
        // 99999999999 exceeds the int maximum of 2147483647, so it is rejected like empty or
        // non-numeric text.
        for (String input : new String[] {"", "abc", "99999999999"}) {
            assertEquals("请输入一个数字", guess(input));
            assertEquals("猜测次数：0", text(R.id.tv_Attempts));
        }
    }

    @Test
    public void afterAWinTheButtonStartsANewRound() {
        win();
        // After a win the same button resets the round instead of judging input.
        game.findViewById(R.id.bt_guess).performClick();
        assertEquals("", text(R.id.et_guess));
        assertEquals("", text(R.id.tv_result));
        assertEquals("猜测次数：0", text(R.id.tv_Attempts));
        assertEquals("猜一下", text(R.id.bt_guess));
        assertEquals("猜小了", guess("0"));
        assertEquals("猜测次数：1", text(R.id.tv_Attempts));
    }
}
