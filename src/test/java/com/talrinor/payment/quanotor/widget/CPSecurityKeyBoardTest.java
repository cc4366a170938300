/*
 * Tests the secure keyboard widget by tapping its keys with real touch events. keyBoardUnder lays
 * an input above a hidden keyboard and initialises it, and registerEditText binds the input.
 * Focusing that input shows the keyboard, and tap finds a key by its label and sends a down and an
 * up at its centre. The main looper is idled after each step, so focus changes and key handling
 * run before the asserts.
 */
package com.talrinor.payment.quanotor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.input.CPBankCardInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CPSecurityKeyBoardTest {

    @Test
    public void keysFillTheRegisteredInputAndDoneHidesTheKeyboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText input = new EditText(activity);
        CPSecurityKeyBoard keyBoard = keyBoardUnder(activity, input);
        // A one-element array lets the anonymous listener set the flag the test reads.
        final boolean[] finished = {false};
        keyBoard.setOnKeyBordFinishLisener(new CPSecurityKeyBoard.OnKeyBordFinishLisener() {
            @Override
            public void onKeyFinish() {
                finished[0] = true;
            }
        });
        keyBoard.registerEditText(input, KeyboardUtil.KeyMode.MODE_NUM);
        // Focus is requested after registering, and idling the looper lets the focus change show
        // the keyboard.
        input.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, keyBoard.getVisibility());

        KeyboardView keys = (KeyboardView) keyBoard.findViewById(R.id.cp_keyboard_view);
        // 1, 3 and 8, then delete removes the 8, and 5 leaves 135.
        tap(keys, "1");
        tap(keys, "3");
        tap(keys, "8");
        tap(keys, "删除");
        tap(keys, "5");
        assertEquals("135", input.getText().toString());

        // With animation off, done hides the keyboard at once and calls the finish listener.
        tap(keys, "完成");
        assertEquals(View.GONE, keyBoard.getVisibility());
        assertTrue(finished[0]);
    }

    @Test
    public void deleteRightAfterAGroupSpaceOfACardNumberRemovesTheDigitBeforeIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CPBankCardInput card = new CPBankCardInput(activity);
        CPSecurityKeyBoard keyBoard = keyBoardUnder(activity, card);
        keyBoard.registerEditText(card.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
        card.getEdit().requestFocus();
        shadowOf(Looper.getMainLooper()).idle();

        // The card input groups digits in fours, so 12345678 shows as 1234 5678.
        card.setText("12345678");
        assertEquals("1234 5678", card.getText());
        // Cursor position 5 sits just after the space; delete there removes the 4 before it, and
        // the regrouping gives 1235 678.
        card.getEdit().setSelection(5);
        tap((KeyboardView) keyBoard.findViewById(R.id.cp_keyboard_view), "删除");
        assertEquals("1235 678", card.getText());
    }

    /** A page with the input above a hidden, initialised keyboard. */
    private static CPSecurityKeyBoard keyBoardUnder(Activity activity, View input) {
        // The keyboard is added hidden, and init runs only after the content is set and the looper
        // idled; animation is turned off so visibility changes without waiting.
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        CPSecurityKeyBoard keyBoard = new CPSecurityKeyBoard(activity);
        keyBoard.setVisibility(View.GONE);
        page.addView(input);
        page.addView(keyBoard);
        activity.setContentView(page);
        shadowOf(Looper.getMainLooper()).idle();
        keyBoard.init(activity);
        keyBoard.setNeedAnim(false);
        return keyBoard;
    }

    /** A finger down and up on the middle of the key with that label. */
    private static void tap(KeyboardView keys, String label) {
        // Key positions are relative to the keyboard's content, so padding is added: a key at x 0
        // with width 100 and left padding 10 is tapped at x 60.
        for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
            // contentEquals compares the key's CharSequence label by its characters.
            if (key.label != null && label.contentEquals(key.label)) {
                float x = keys.getPaddingLeft() + key.x + key.width / 2f;
                float y = keys.getPaddingTop() + key.y + key.height / 2f;
                long down = SystemClock.uptimeMillis();
                keys.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                // The up comes 50 ms after the down, a short press, and idling lets the key's
                // handling run before the next tap.
                keys.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A label no key has fails the test instead of skipping the tap.
        fail("no key " + label);
    }
}
