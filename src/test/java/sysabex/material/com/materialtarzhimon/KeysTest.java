/*
 * Checks the extra Uzbek letter keys. Their row follows Flag events posted on the EventBus, true
 * showing it and false hiding it, but only once the direction has been switched away from the
 * default. Each key press appends its letter to the input and clears the earlier result.
 */
package sysabex.material.com.materialtarzhimon;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.uz.dictionary.online.R;
import sysabex.material.com.materialtarzhimon.state.Flag;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {

    @Test
    public void uzbekKeysShowOnlyWithOpenKeyboardInUzbekDirectionAndAppendTheirLetters() {
        MainActivity activity = Screens.launch();
        View keys = activity.findViewById(R.id.extend_keyboard);
        EventBus.getDefault().post(new Flag(true));
        // In the default direction even a true Flag leaves the row hidden.
        assertEquals(View.GONE, keys.getVisibility());

        activity.findViewById(R.id.translate_direction).performClick();
        // Frames are played after the switch, as TranslateTest does, so it settles before the
        // events are posted.
        Screens.play(activity, 600);
        EventBus.getDefault().post(new Flag(false));
        assertEquals(View.GONE, keys.getVisibility());
        EventBus.getDefault().post(new Flag(true));
        assertEquals(View.VISIBLE, keys.getVisibility());

        EditText input = activity.findViewById(R.id.edit_text);
        TextView result = activity.findViewById(R.id.translate_result);
        input.setText("к");
        // A result is set only to show that a key press clears it.
        result.setText("сув");
        for (int key : new int[]{R.id.key_y, R.id.key_g, R.id.key_k, R.id.key_x}) {
            activity.findViewById(key).performClick();
        }
        // Four keys on "к" give "кўғқҳ": each click adds one letter at the end.
        assertEquals("кўғқҳ", input.getText().toString());
        assertEquals("", result.getText().toString());
    }
}
