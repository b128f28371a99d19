/*
 * Shared click handler for the search screen's numeric and letter keypads. Each press reads the
 * caret position of searchEdit, refreshes the activity's searchText from currentEdit, and then
 * edits that text by button id. Digit and letter keys insert at the caret, delete keys remove the
 * character before it, the 123 and ABC keys switch layouts, and the confirm keys close the
 * keypads. Because searchText is the field's own Editable, each edit changes the field at once.
 */
package com.talvirex.lx.page;

import android.view.View;

class KeypadClickListener implements View.OnClickListener {
    final Activity_gg_serach searchActivity;

    KeypadClickListener(Activity_gg_serach searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onClick(View v) {
        // start must be a valid offset in currentEdit's text, because Editable.insert throws
        // IndexOutOfBoundsException for an offset past that text's length.
        int start = searchActivity.searchEdit.getSelectionStart();
        // searchText is reassigned on every press, so the Editable edited below is always the one
        // currentEdit holds at the moment of the click.
        searchActivity.searchText = searchActivity.currentEdit.getText();
        // Ids not listed here fall out of the switch without effect, although searchText has
        // already been refreshed.
        switch(v.getId()) {
            // Each key inserts its label at the caret and leaves any selection in place; for
            // example, text 12 with the caret at 1 and key 5 pressed gives 152.
            case R.id.btn0:
                searchActivity.searchText.insert(start, "0");
                break;
            case R.id.btn1:
                searchActivity.searchText.insert(start, "1");
                break;
            case R.id.btn2:
                searchActivity.searchText.insert(start, "2");
                break;
            case R.id.btn3:
                searchActivity.searchText.insert(start, "3");
                break;
            case R.id.btn4:
                searchActivity.searchText.insert(start, "4");
                break;
            case R.id.btn5:
                searchActivity.searchText.insert(start, "5");
                break;
            case R.id.btn6:
                searchActivity.searchText.insert(start, "6");
                break;
            case R.id.btn7:
                searchActivity.searchText.insert(start, "7");
                break;
            case R.id.btn8:
                searchActivity.searchText.insert(start, "8");
                break;
            case R.id.btn9:
                searchActivity.searchText.insert(start, "9");
                break;
            // Multi-digit keys insert their whole string in one step; for example, text 6 with the
            // caret at 1 and btn000 pressed gives 6000.
            case R.id.btn000:
                searchActivity.searchText.insert(start, "000");
                break;
            case R.id.btn200:
                searchActivity.searchText.insert(start, "002");
                break;
            case R.id.btn300:
                searchActivity.searchText.insert(start, "300");
                break;
            case R.id.btn600:
                searchActivity.searchText.insert(start, "600");
                break;
            case R.id.btn601:
                searchActivity.searchText.insert(start, "601");
                break;
            case R.id.btn201:
                searchActivity.searchText.insert(start, "201");
                break;
            case R.id.btnDel:
            case R.id.btnDelLinea:
                // Deletes the single character left of the caret; with empty text or the caret at
                // 0 nothing is removed. For example, text 600 with the caret at 3 becomes 60.
                if (searchActivity.searchText != null && searchActivity.searchText.length() > 0 && start > 0) {
                    searchActivity.searchText.delete(start - 1, start);
                }
                break;
            // Clears the whole entry and sets useNumKeyboard before calling toggleKeyboard, so
            // that call already sees the number-layout choice.
            case R.id.btn123:
                searchActivity.useNumKeyboard = true;
                searchActivity.searchText.clear();
                searchActivity.toggleKeyboard();
                break;
            // Same steps as btn123 but with useNumKeyboard false, again set first so
            // toggleKeyboard reads the letter choice.
            case R.id.btnABC:
                searchActivity.useNumKeyboard = false;
                searchActivity.searchText.clear();
                searchActivity.toggleKeyboard();
                break;
            // Letter keys insert upper-case letters only, at the caret just like the digits.
            case R.id.btnQ:
                searchActivity.searchText.insert(start, "Q");
                break;
            case R.id.btnW:
                searchActivity.searchText.insert(start, "W");
                break;
            case R.id.btnE:
                searchActivity.searchText.insert(start, "E");
                break;
            case R.id.btnR:
                searchActivity.searchText.insert(start, "R");
                break;
            case R.id.btnT:
                searchActivity.searchText.insert(start, "T");
                break;
            case R.id.btnY:
                searchActivity.searchText.insert(start, "Y");
                break;
            case R.id.btnU:
                searchActivity.searchText.insert(start, "U");
                break;
            case R.id.btnI:
                searchActivity.searchText.insert(start, "I");
                break;
            case R.id.btnO:
                searchActivity.searchText.insert(start, "O");
                break;
            case R.id.btnP:
                searchActivity.searchText.insert(start, "P");
                break;
            case R.id.btnA:
                searchActivity.searchText.insert(start, "A");
                break;
            case R.id.btnS:
                searchActivity.searchText.insert(start, "S");
                break;
            case R.id.btnD:
                searchActivity.searchText.insert(start, "D");
                break;
            case R.id.btnF:
                searchActivity.searchText.insert(start, "F");
                break;
            case R.id.btnG:
                searchActivity.searchText.insert(start, "G");
                break;
            case R.id.btnH:
                searchActivity.searchText.insert(start, "H");
                break;
            case R.id.btnJ:
                searchActivity.searchText.insert(start, "J");
                break;
            case R.id.btnK:
                searchActivity.searchText.insert(start, "K");
                break;
            case R.id.btnL:
                searchActivity.searchText.insert(start, "L");
                break;
            // The letter keypad has its own delete ids, with the same guarded one-character
            // deletion as the number keypad.
            case R.id.btnDelEn:
            case R.id.btnDelLineaEn:
                if (searchActivity.searchText != null && searchActivity.searchText.length() > 0 && start > 0) {
                    searchActivity.searchText.delete(start - 1, start);
                }
                break;
            case R.id.btnZ:
                searchActivity.searchText.insert(start, "Z");
                break;
            case R.id.btnX:
                searchActivity.searchText.insert(start, "X");
                break;
            case R.id.btnC:
                searchActivity.searchText.insert(start, "C");
                break;
            case R.id.btnV:
                searchActivity.searchText.insert(start, "V");
                break;
            case R.id.btnB:
                searchActivity.searchText.insert(start, "B");
                break;
            case R.id.btnN:
                searchActivity.searchText.insert(start, "N");
                break;
            case R.id.btnM:
                searchActivity.searchText.insert(start, "M");
                break;
            // The number keypad's confirm key only hides the keypads and starts no search.
            case R.id.btnConfirm:
                searchActivity.hideKeyboards();
                break;
            // The letter keypad's confirm key calls loadResults with the activity's progressBar
            // before hiding the keypads.
            case R.id.btnConfirmEn:
                searchActivity.loadResults(searchActivity.progressBar);
                searchActivity.hideKeyboards();
                break;

        }
    }
}
