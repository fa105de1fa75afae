/*
 * Builds a full-screen page of checkers rules. Fixed at the top are a background image, a title
 * image and a divider line. Below them, a vertically scrolling table holds, in order, headings in
 * the 45 font, body text in the 30 font, and figure images. Each figure is followed by a caption
 * label. Every entry is added with row(), so the entries stack in a single column. A back action
 * closes the dialog.
 */
package elnoren.studio.checker.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import elnoren.studio.checker.CheckersGame;

public class RulesDialog extends ModalDialog {
    private CheckersGame checkers;
    public RulesDialog (CheckersGame checkers){
        super(checkers.font30, Color.WHITE);
        this.checkers = checkers;

        // Added first, so every later actor is drawn on top of it.
        Image bg = new Image(checkers.skin.getDrawable("bg"));
        bg.setPosition(0, 0);
        addActor(bg);

        final Image rules = new Image(checkers.skin.getDrawable("rules"));
        // Centres the title horizontally at x=360, with its bottom edge at y=1120.
        rules.setPosition(360-rules.getWidth()/2, 1120);
        addActor(rules);

        Image line = new Image(checkers.skin.getDrawable("black-line"));
        // The line sits at y=1075, the same height as the top of the scroll pane, so it marks
        // where the scrolling content ends.
        line.setPosition(360-line.getWidth()/2, 1075);
        addActor(line);

        final Table rulesTable = new Table();
        // Keeps the content pinned to the top of the pane and centred horizontally when it is
        // smaller than the pane.
        rulesTable.align(Align.center | Align.top);

        final ScrollPane scrollPane = new ScrollPane(rulesTable);
        scrollPane.setSmoothScrolling(true);
        // Disables horizontal scrolling only, so the page can scroll up and down.
        scrollPane.setScrollingDisabled(true, false);
        // The pane spans the full 720 width and everything from y=0 up to the divider at 1075.
        scrollPane.setSize(720, 1075);
        scrollPane.setPosition(0, 0);
        addActor(scrollPane);

        // Headings use the 45 font and body text uses the 30 font, all in opaque white parsed from
        // hex. Each row() ends the current row, so the next item starts beneath it.
        rulesTable.add(new Label(

                "\n" + "GAME BASICS",
                new Label.LabelStyle(
                        checkers.font45,
                        Color.valueOf ("ffffff"))
        )).row();


        // Line breaks are written into the strings by hand and the label does not wrap, so the
        // longest line sets the column width. Any wording change needs its breaks redone by hand.
        rulesTable.add(new Label(

                "\nCheckers is played by two players. Each\n" +
                        "player begins the game with 12 colored\n" +
                        "discs. (Typically, 1 set of pieces is blue\n" +
                        "and the other pink.) Each player places\n" +
                        "his or her pieces on the 12 dark squares\n" +
                        "closest to him or her. Blue moves first.\n" +
                        "Players then alternate moves.\n\n" +
                        "Board consists of 64 squares, alternating\n" +
                        "between 32 dark and 32 light squares.\n\n" +
                        "It is positioned so that each player has a\n" +
                        "light square on right side corner closest\n" +
                        "to him or her.\n",
                new Label.LabelStyle(
                        checkers.font30,
                        Color.valueOf ("ffffff"))
        )).row();


        // Figure for the board setup; the caption "fig. GAME SETUP" opens the next label.
        rulesTable.add(new Image(
                checkers.skin.getDrawable("movement-1")
        )).row();


        // The leading spaces push the caption roughly under the figure's centre; there is no
        // alignment setting doing it.
        rulesTable.add(new Label(

                "               fig. GAME SETUP\n\n" +
                        "A player wins game when the opponent \n" +
                        "cannot make a move. In most cases, this\n" +
                        "is because all of the opponent's pieces\n" +
                        "have been captured, but it could also be\n" +
                        "because all of his pieces are blocked in.\n\n",
                new Label.LabelStyle(
                        checkers.font30,
                        Color.valueOf ("ffffff"))
        )).row();


        // Second section heading; the trailing spaces are part of the label text and widen it.
        rulesTable.add(new Label(

                "RULES OF THE GAME  ",
                new Label.LabelStyle(
                        checkers.font45,
                        Color.valueOf ("ffffff"))
        )).row();



        rulesTable.add(new Label(

                "\nMoves are allowed only on dark squares,\n" +
                        "so pieces always move diagonally.\n",
                new Label.LabelStyle(
                        checkers.font30,
                        Color.valueOf ("ffffff"))
        )).row();


        // Figure drawn from the skin entry "4", captioned as the simple diagonal move in the
        // following label.
        rulesTable.add(new Image(
                checkers.skin.getDrawable("4")
        )).row();


        rulesTable.add(new Label(

                "     fig. SIMPLE DIAGONAL MOVE\n\n" +
                        " A Piece making a non-capturing move\n" +
                        " (not involving a jump) may move only\n" +
                        " one square.\n\n" +

                        " A piece making a capturing move (jump)\n" +
                        " leaps over one of the opponent's pieces,\n" +
                        " landing in a straight diagonal line on the\n" +
                        " other side. Only one piece may captured\n" +
                        " in single jump; however, multiple jumps\n" +
                        " are allowed during a single turn.\n",

                new Label.LabelStyle(
                        checkers.font30,
                        Color.valueOf ("ffffff"))
        )).row();



        // Figure drawn from the skin entry "5"; the next label's first line is spaced so that
        // "SINGLE JUMP" and "DOUBLE JUMP" fall under its two halves.
        rulesTable.add(new Image(
                checkers.skin.getDrawable("5")
        )).row();



        // The trailing blank lines add space after the final paragraph, so the last text can
        // scroll clear of the bottom edge.
        rulesTable.add(new Label(
                "   SINGLE JUMP       DOUBLE JUMP  \n\n" +
                        "When a piece is captured, it is removed\n" +
                        "from the board.\n\n" +
                        "If a player is able to make capture, there\n" +
                        "is no option; the jump must be made. If\n" +
                        "more than one capture is available, the\n" +
                        "player is free to choose whichever he or\n" +
                        "she prefers.\n\n" +
                        "When a piece reaches the furthest row\n" +
                        "from the player who controls that piece,\n" +
                        "it is crowned and becomes KING.\n\n" +
                        "Kings are limited to moving diagonal-\n" +
                        "-ly but may move both forward and\n" +
                        "backward.(Remember that single pieces,\n" +
                        "i.e. non-kings, are always limited to\n" +
                        "forward moves.\n\n" +
                        "Kings may combine jumps in several\n" +
                        "directions, forward and backward, on\n" +
                        "the same turn. Single pieces may shift\n" +
                        "direction diagonally during a multiple\n" +
                        "capture turn, but must always jump\n" +
                        "forward (toward the opponent).\n\n\n" +
                        "\n",
                new Label.LabelStyle(
                        checkers.font30,
                        Color.valueOf ("ffffff"))
        )).row();

    }

    @Override
    public void dismiss(){
        // Only delegates to the parent's dismiss.
        super.dismiss();
    }

    @Override
    protected void onBack() {
        // When onBack is invoked, the dialog closes itself, the same way as through dismiss.
        dismiss();
    }
}
