/*
 * Runs the menus ahead of a match: a main list, two text-scroll states (2 and 3), centred text
 * states (4, 9 and 15), a two-way choice with connection screens (8, 6 and 7), and the steps from
 * team picks to match start (10, 11, 12, 13 and 14). Key presses reach onKeyPressed, which moves
 * the selection or calls executeAction or handleBack. executeAction applies the chosen item's
 * effect and then asks menuView for the next state. setState rebuilds menuView's items, text
 * layout and the slotX/slotY neighbours for that state. The match is handed off through
 * switchTo(2, true). setPaused(false) must run before any draw or key event, because
 * onFocusChanged can drop the views that those read.
 */
package unnamed;

import main.GameMIDlet;

/**
 * Menu screen state machine; currentState is static, so every instance and IplGame share one state
 * number that drawContent, onKeyPressed and executeAction all switch on.
 */
public class MainMenuScreen extends BaseScreen {
    /**
     * The state that was left at the last setState call; after setState(-1), both this and
     * currentState are 0.
     */
    int previousState;
    /**
     * Holds the per-state items, slots and selection. It is null after onFocusChanged(false) until
     * setPaused(false) recreates it.
     */
    MenuScreen menuView;

    // Copies the images without the entry at IplGame.playerTeam
    private Image[] removeImageAt(Image[] images, boolean primary) {
        // The result is one shorter than the input, so the input must be non-empty; if playerTeam
        // is outside the range no index is skipped and the last copy overflows the array.
        Image[] result = new Image[images.length - 1];
        // target advances only for kept entries, so when one index is skipped it ends at length -
        // 2, the last index of the result.
        int target = -1;

        for(int index = 0; index < images.length; ++index) {
            if (index != IplGame.playerTeam) {
                ++target;
                // With images of length 3 and playerTeam 1, the result holds images[0] and
                // images[2] at positions 0 and 1.
                result[target] = images[index];
                System.out.println((new StringBuilder(String.valueOf(target))).append(" ream\t").append(index).toString());
            }
        }
        return result;
    }

    // Copies the names without the entry at IplGame.playerTeam and remembers the original positions
    private String[] removeStringAt(String[] names) {
        // Same length rule as removeImageAt: names must be non-empty and playerTeam must be a valid
        // index, or the last write falls outside the array.
        String[] result = new String[names.length - 1];
        int target = -1;

        for(int index = 0; index < names.length; ++index) {
            if (index != IplGame.playerTeam) {
                ++target;
                result[target] = new String();
                result[target] = names[index];
                // opponentTeamIds maps each compacted position back to its original index, which
                // executeAction later reads as the opponent team for the chosen entry.
                this.menuView.opponentTeamIds[target] = index;
                System.out.println((new StringBuilder(String.valueOf(target))).append(" ream\t").append(result[target].toString()).toString());
            }
        }
        return result;
    }

    /**
     * Puts playerState in mode 0, takes its next opponent and flags game over when playerTeam is
     * in neither side of the current fixture. It then loads the opponent into renderer slot 1;
     * executeAction uses slot 0 for playerTeam and slot 1 for the opponent.
     */
    private void loadNextOpponent() {
        IplGame.playerState.setMode(0);
        // getOpponent must run after setMode(0) so the team it returns is taken in that mode; the
        // same team is then loaded below.
        IplGame.opponentTeam = IplGame.playerState.getOpponent();
        Fixture match = IplGame.playerState.getCurrentRecord();
        // The game ends when neither side of the current match equals the selected entry at
        // playerTeam.
        if (match.primary != IplGame.playerTeam && match.secondary != IplGame.playerTeam) {
            IplGame.gameOver = true;
        }
        IplGame.renderer.loadTeam(1, IplGame.opponentTeam);
    }

    /**
     * Called from executeAction in states 12 and 14, after the mode is known.
     */
    private void updateOvers() {
        // Maps mode 0, 1 and 2 to 5, 8 and 10 overs; any other mode leaves overs unchanged.
        switch(IplGame.playerState.mode) {
            case 0:
                IplGame.overs = 5;
                break;
            case 1:
                IplGame.overs = 8;
                break;
            case 2:
                IplGame.overs = 10;
        }

    }

    /**
     * Switches to state and rebuilds menuView for it. resetItem clears that state's item, and -1
     * acts as a restart that forces state 0 with a reset. Every call also resets the visible row
     * count and the view mode, and copies the state into ConnectingScreen.pendingAction.
     */
    void setState(int state, boolean resetItem) {
        // For -1, currentState is set to 0 before previousState copies it below, so previousState
        // ends as 0 and not as the state that was left.
        if (state == -1) {
            this.previousState = 0;
            MainMenuScreen.currentState = state = 0;
            resetItem = true;
        }
        this.previousState = MainMenuScreen.currentState;
        MainMenuScreen.currentState = state;
        this.menuView.setVisibleCount(MenuScreen.maxVisibleRows);
        this.menuView.setMode(0);
        if (resetItem) {
            // Reads menuView.items[state], so the items must be allocated, as setPaused does
            // before its own call.
            this.menuView.items[state].reset();
        }
        ConnectingScreen.pendingAction = state;
        switch(state) {
            case 0:
                int[] itemIds;
                // GameMIDlet.eT adds an eighth item, id 19, paired with 15. Without it the list
                // has seven items and the wrap bounds below drop by one.
                if (GameMIDlet.eT) {
                    // Slot 3 takes the current soundItemText, which executeAction toggles between
                    // 10 and 11, so the menu always shows the opposite choice.
                    itemIds = new int[]{13, 84, 18, IplGame.soundItemText, 16, 17, 19, 20};
                    int[] targets = new int[8];
                    targets[0] = -1;
                    targets[1] = -1;
                    // Entries that are not set keep Java's default 0, so the sound item at index 3
                    // pairs with 0. Indexes 0 and 1 pair with -1. The other values (2, 3, 4, 6, 8,
                    // 15) are states in this method's switch.
                    targets[2] = 8;
                    targets[4] = 2;
                    targets[5] = 3;
                    targets[6] = 15;
                    targets[7] = 4;
                    // Replaces targets[2] with 8 or 6 depending on eX and eY. State 8 itself
                    // offers states 6 and 7.
                    if (GameMIDlet.eX.equals("true") && GameMIDlet.eY != null && !GameMIDlet.eY.equals("")) {
                        targets[2] = 8;
                    } else {
                        targets[2] = 6;
                    }

                    int count = itemIds.length;
                    this.menuView.layoutPanel(count);
                    this.menuView.setItemDetails(state, itemIds, targets, -1, -1, count, -1, -1, -1, -1);
                    this.menuView.setItems(state, itemIds, count);
                    // slotX and slotY become the positions before and after the item's saved
                    // selection, wrapping over 8 entries: selection 0 gives 7 and 1, 7 gives 6 and
                    // 0, and 3 gives 2 and 4.
                    if (this.menuView.items[MainMenuScreen.currentState].state == 0) {
                        MenuScreen.slotX = 7;
                        MenuScreen.slotY = 1;
                    } else if (this.menuView.items[MainMenuScreen.currentState].state == 7) {
                        MenuScreen.slotX = 6;
                        MenuScreen.slotY = 0;
                    } else {
                        MenuScreen.slotX = this.menuView.items[MainMenuScreen.currentState].state - 1;
                        MenuScreen.slotY = this.menuView.items[MainMenuScreen.currentState].state + 1;
                    }
                } else {
                    itemIds = new int[]{13, 84, 18, IplGame.soundItemText, 16, 17, 20};
                    int[] targets = new int[7];
                    targets[0] = -1;
                    targets[1] = -1;
                    targets[2] = 8;
                    targets[4] = 2;
                    targets[5] = 3;
                    targets[6] = 4;
                    if (GameMIDlet.eX.equals("true") && GameMIDlet.eY != null && !GameMIDlet.eY.equals("")) {
                        targets[2] = 8;
                    } else {
                        targets[2] = 6;
                    }

                    int count = itemIds.length;
                    this.menuView.layoutPanel(count);
                    this.menuView.setItemDetails(state, itemIds, targets, -1, -1, count, -1, 4, -1, -1);
                    this.menuView.setItems(state, itemIds, count);
                    // Only the seven-item branch plays sound 0 on entry, and only while soundOn is
                    // set.
                    if (GameScreen.soundOn) {
                        this.gameEngine.playSound((byte)0);
                    }
                    // Same wrap over 7 entries: selection 0 gives 6 and 1, and 6 gives 5 and 0.
                    if (this.menuView.items[MainMenuScreen.currentState].state == 0) {
                        MenuScreen.slotX = 6;
                        MenuScreen.slotY = 1;
                    } else if (this.menuView.items[MainMenuScreen.currentState].state == 6) {
                        MenuScreen.slotX = 5;
                        MenuScreen.slotY = 0;
                    } else {
                        MenuScreen.slotX = this.menuView.items[MainMenuScreen.currentState].state - 1;
                        MenuScreen.slotY = this.menuView.items[MainMenuScreen.currentState].state + 1;
                    }
                }
                break;
            case 1:
            case 5:
            default:
                break;
            case 2:
                this.gameEngine.stopSounds();
                // Lines per page use a row pitch of rowHeight plus a quarter, less three rows.
                // With screenHeight 800 and rowHeight 20 this is 770 / 25 = 30, minus 3, giving 27
                // lines.
                int scrollLines = (IplGame.screenHeight - 30) / (IplGame.rowHeight + (IplGame.rowHeight >> 2)) - 3;
                String scrollText = GameScreen.texts.getText(51);
                this.gameEngine.textScroller.setText(scrollText, scrollLines);
                this.menuView.setItemDetails(state, null, null, 16, -1, 0, -1, 0, -1, 1);
                break;
            case 3:
                this.gameEngine.stopSounds();
                String infoText = GameScreen.texts.getText(29);
                // Takes one row and 60 pixels off the height before dividing: with 800 and 20,
                // (800 - 20 - 60) / 20 gives 36 lines.
                int infoLines = (IplGame.screenHeight - IplGame.rowHeight - 60) / IplGame.rowHeight;
                this.gameEngine.textScroller.setText(infoText, infoLines);
                this.menuView.setItemDetails(state, null, null, 17, -1, 0, -1, 0, -1, 1);
                break;
            case 4:
                this.gameEngine.stopSounds();
                GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
                // The wrap width leaves four textX margins: with screenWidth 480 and textX 10,
                // lines wrap at 440 pixels.
                GameScreen.wrappedText.layoutText(GameScreen.imageRenderer, GameScreen.texts.getText(24), IplGame.screenWidth - (MenuScreen.textX << 2));
                GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
                // The height is twice the glyph height times the line count, plus two textX. With
                // glyph height 16, 5 lines and textX 10 this gives 160 + 20 = 180. The next line
                // centres it: (800 - 180) >> 1 = 310, since the subtraction binds before the
                // shift.
                MenuScreen.textAreaHeight = (GameScreen.imageRenderer.stringHeight("A") * GameScreen.wrappedText.getLineCount() << 1) + (MenuScreen.textX << 1);
                MenuScreen.textTop = IplGame.screenHeight - MenuScreen.textAreaHeight >> 1;
                this.menuView.setItemDetails(state, null, null, -1, -1, 0, -1, 0, 2, 3);
                break;
            case 6:
                this.gameEngine.stopSounds();
                // With connected set, drawContent shows highScores for state 6 and not the
                // connecting view.
                this.connectingView.connected = true;
                // When eX is null, the second test is skipped and the 18 variant is used, the same
                // result as when eX is not "true" or eY is null or empty.
                if (GameMIDlet.eX != null) {
                    if (GameMIDlet.eX.equals("true") && GameMIDlet.eY != null && !GameMIDlet.eY.equals("")) {
                        this.menuView.setItemDetails(state, null, null, 46, -1, 0, -1, 8, -1, 1);
                    } else {
                        this.menuView.setItemDetails(state, null, null, 18, -1, 0, -1, 0, -1, 1);
                    }
                } else {
                    this.menuView.setItemDetails(state, null, null, 18, -1, 0, -1, 0, -1, 1);
                }
                break;
            case 7:
                this.gameEngine.stopSounds();
                this.menuView.setItemDetails(state, null, null, 49, -1, 0, -1, 8, -1, 1);
                // Starts the connecting worker. connected keeps its current value, and handleBack
                // clears both connected and the worker.
                this.connectingView.startWorker();
                break;
            case 8:
                this.gameEngine.stopSounds();
                // A two-item choice whose paired values are states 6 and 7.
                int[] choiceIds = new int[]{46, 49};
                int[] choiceTargets = new int[]{6, 7};
                int choiceCount = choiceIds.length;
                this.menuView.layoutPanel(choiceCount);
                this.menuView.setItemDetails(state, choiceIds, choiceTargets, -1, -1, choiceCount, -1, 0, -1, 1);
                this.menuView.setItems(state, choiceIds, choiceCount);
                break;
            case 9:
                GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
                GameScreen.wrappedText.layoutText(GameScreen.imageRenderer, "Do you want to continue from the previous saved data ?", IplGame.screenWidth - (MenuScreen.textX << 2));
                MenuScreen.textAreaHeight = GameScreen.wrappedText.getHeight();
                GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
                MenuScreen.textAreaHeight = (GameScreen.imageRenderer.stringHeight("A") * GameScreen.wrappedText.getLineCount() << 1) + (MenuScreen.textX << 1);
                MenuScreen.textTop = IplGame.screenHeight - MenuScreen.textAreaHeight >> 1;
                this.menuView.setItemDetails(state, null, null, -1, 0, -1, -1, 10, 2, 3);
                break;
            case 10:
                MenuScreen.selectedPage = 0;
                // selectedPage was set to 0 just above, so this always takes the first branch:
                // slotX 7 and slotY 1.
                if (MenuScreen.selectedPage == 0) {
                    MenuScreen.slotX = 7;
                    MenuScreen.slotY = 1;
                } else if (MenuScreen.selectedPage == 7) {
                    MenuScreen.slotX = 6;
                    MenuScreen.slotY = 0;
                } else {
                    MenuScreen.slotX = MenuScreen.selectedPage - 1;
                    MenuScreen.slotY = MenuScreen.selectedPage + 1;
                }
                this.gameEngine.stopSounds();
                // onKeyReleased sets subState: item 13 gives 0 and item 84 gives 1. Only subState
                // 0 with a saved tournament wipes playerState and highScores before the pick.
                if (IplGame.subState == 0) {
                    if (IplGame.savedTournament) {
                        IplGame.playerState.reset();
                        IplGame.highScores.reset();
                    }
                    this.menuView.setItemDetails(state, null, null, 85, -1, 0, 12, 0, -1, 1);
                } else if (IplGame.subState == 1) {
                    this.menuView.setItemDetails(state, null, null, 85, -1, 0, 11, 0, -1, 1);
                }
                // Empties any earlier compacted pick. It reads IplGame.playerNames.length, so
                // playerNames must be non-null by this point.
                this.clearOpponentPick();
                break;
            case 11:
                // The selected entry at playerTeam is removed so the second pick cannot repeat the
                // first; opponentTeamIds records where each remaining entry came from.
                IplGame.playerNames = this.removeStringAt(IplGame.teamNames);
                MenuScreen.teamLogosAlt = this.removeImageAt(MenuScreen.teamLogos, true);
                MenuScreen.unusedImages = this.removeImageAt(MenuScreen.versusIcons, false);
                // Wraps over 7 entries around altSelectedPage, because the list now lacks
                // playerTeam: 0 gives 6 and 1, and 6 gives 5 and 0.
                if (MenuScreen.altSelectedPage == 0) {
                    MenuScreen.slotX = 6;
                    MenuScreen.slotY = 1;
                } else if (MenuScreen.altSelectedPage == 6) {
                    MenuScreen.slotX = 5;
                    MenuScreen.slotY = 0;
                } else {
                    MenuScreen.slotX = MenuScreen.altSelectedPage - 1;
                    MenuScreen.slotY = MenuScreen.altSelectedPage + 1;
                }
                this.gameEngine.stopSounds();
                this.menuView.setItemDetails(state, null, null, 86, -1, 0, -1, 10, -1, 1);
                break;
            case 12:
                this.gameEngine.stopSounds();
                // Mode 1 or higher pairs 13 with this state and mode 0 pairs 14. Once
                // exitRequested is set, the last argument becomes -1.
                if (IplGame.playerState.mode >= 1) {
                    if (!IplGame.exitRequested) {
                        this.menuView.setItemDetails(state, null, null, 87, -1, 0, 13, 10, -1, 1);
                    } else {
                        this.menuView.setItemDetails(state, null, null, 87, -1, 0, 13, 10, -1, -1);
                    }
                } else if (!IplGame.exitRequested) {
                    this.menuView.setItemDetails(state, null, null, 87, -1, 0, 14, 10, -1, 1);
                } else {
                    this.menuView.setItemDetails(state, null, null, 87, -1, 0, 14, 10, -1, -1);
                }
                break;
            case 13:
                this.gameEngine.stopSounds();
                this.menuView.setItemDetails(state, null, null, 89, -1, 0, 14, -1, -1, -1);
                break;
            case 14:
                this.gameEngine.stopSounds();
                this.menuView.setItemDetails(state, null, null, 88, -1, 0, -1, -1, -1, -1);
                break;
            case 15:
                // Text 42 is laid out and centred by the same formula as state 4.
                String exitText = GameScreen.texts.getText(42);
                this.gameEngine.stopSounds();
                GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
                GameScreen.wrappedText.layoutText(GameScreen.imageRenderer, exitText, IplGame.screenWidth - (MenuScreen.textX << 2));
                MenuScreen.textAreaHeight = (GameScreen.imageRenderer.stringHeight("A") * GameScreen.wrappedText.getLineCount() << 1) + (MenuScreen.textX << 1);
                MenuScreen.textTop = IplGame.screenHeight - MenuScreen.textAreaHeight >> 1;
                this.menuView.setItemDetails(state, null, null, 19, -1, 0, 0, 0, 2, 3);
        }

    }

    /**
     * Fills the whole screen with black before each frame. Most states then draw through menuView,
     * while states 6 and 7 depend on connectingView.connected.
     */
    @Override
    public void drawContent(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, IplGame.screenWidth, IplGame.screenHeight);
        switch(currentState) {
            case 0:
            case 5:
            default:
                this.menuView.drawState(g, currentState);
                break;
            case 6:
            case 7:
                if (this.connectingView.connected) {
                    IplGame.highScores.drawState(g, currentState);
                    break;
                }

                this.connectingView.drawConnecting(g);
        }
        // keyMask records the drawn state; onKeyReleased only acts when it is 0.
        IplGame.keyMask = currentState;
    }

    @Override
    public void onFocusChanged(boolean keepViews) {
        System.out.println("In suspend");
        if (!keepViews) {
            this.menuView = null;
            this.connectingView = null;
        }
    }

    @Override
    public void setPaused(boolean paused) {
        // On resume: discards the intro screen, recreates any missing view, reloads images and
        // frame set 8192, allocates items, then rebuilds the current state without a reset.
        if(!paused) {
            if(this.gameEngine.introScreen != null) {
                this.gameEngine.introScreen = null;
                System.out.println("Logo null");
            }

            if(this.menuView == null) {
                this.menuView = new MenuScreen(config);
            }

            if(this.connectingView == null) {
                this.connectingView = new ConnectingScreen(config);
            }

            this.menuView.loadImages();
            GameScreen.imageBankB = ImageLoader.loadFrameSet(8192);
            this.menuView.allocate(8, 17);
            // Comes after allocate, since setState reads menuView.items.
            this.setState(currentState, false);
            // The cursor saved in IplGame overrides whatever selection setState left in the item.
            this.menuView.items[currentState].state = IplGame.cursor;
        }

    }

    /**
     * Paired codes act alike: 1/18 and 6/24 scroll, 2/20 moves up, 5/22 moves down, 21 and 27
     * confirm, and 29 goes back.
     */
    @Override
    protected void onKeyPressed(int key) {
        // Key 15 is treated the same as 29, the back key.
        int mapped = key == 15?29:key;
        switch(mapped) {
            case 1:
            case 18:
                // Scrolling applies only in text states 2 and 3, which also ignore the up and down
                // selection keys below.
                if(currentState == 2 || currentState == 3) {
                    this.gameEngine.textScroller.scroll(true);
                }
                break;
            case 2:
            case 20:
                if(currentState == 2 || currentState == 3) {
                    break;
                }

                // State 10 wraps over 8 entries and state 11 over 7. For example, in state 11 at
                // altSelectedPage 0 with slots 6 and 1, up gives altSelectedPage 6, slotX 5 and
                // slotY 0.
                if(currentState == 10) {
                    this.menuView.moveSelectionUp(currentState);
                    MenuScreen.selectedPage += -1;
                    if(MenuScreen.selectedPage < 0) {
                        MenuScreen.selectedPage = 7;
                    }

                    MenuScreen.slotX += -1;
                    if(MenuScreen.slotX < 0) {
                        MenuScreen.slotX = 7;
                    }

                    MenuScreen.slotY += -1;
                    if(MenuScreen.slotY < 0) {
                        MenuScreen.slotY = 7;
                    }

                    this.menuView.selectionStart = -2;
                    this.menuView.selectionEnd = 0;
                } else if(currentState == 11) {
                    this.menuView.moveSelectionUp(currentState);
                    MenuScreen.altSelectedPage += -1;
                    if(MenuScreen.altSelectedPage < 0) {
                        MenuScreen.altSelectedPage = 6;
                    }

                    MenuScreen.slotX += -1;
                    if(MenuScreen.slotX < 0) {
                        MenuScreen.slotX = 6;
                    }

                    MenuScreen.slotY += -1;
                    if(MenuScreen.slotY < 0) {
                        MenuScreen.slotY = 6;
                    }

                    this.menuView.selectionStart = -2;
                    this.menuView.selectionEnd = 0;
                } else if(currentState == 8 || currentState == 0) {
                    this.menuView.moveSelectionUp(currentState);
                    MenuScreen.slotX += -1;
                    if(MenuScreen.slotX < 0) {
                        MenuScreen.slotX = 7;
                    }

                    MenuScreen.slotY += -1;
                    if(MenuScreen.slotY < 0) {
                        MenuScreen.slotY = 7;
                    }

                    this.menuView.selectionStart = -2;
                    this.menuView.selectionEnd = 0;
                }
                break;
            case 5:
            case 22:
                if(currentState == 2 || currentState == 3) {
                    break;
                }

                // For example, in state 10 at selectedPage 7 with slotX 6 and slotY 0, down gives
                // selectedPage 0, slotY 1 and slotX 7.
                if(currentState == 10) {
                    this.menuView.moveSelectionDown(currentState);
                    MenuScreen.selectedPage += 1;
                    if(MenuScreen.selectedPage > 7) {
                        MenuScreen.selectedPage = 0;
                    }

                    MenuScreen.slotY += 1;
                    if(MenuScreen.slotY > 7) {
                        MenuScreen.slotY = 0;
                    }

                    MenuScreen.slotX += 1;
                    if(MenuScreen.slotX > 7) {
                        MenuScreen.slotX = 0;
                    }

                    this.menuView.selectionStart = 0;
                    this.menuView.selectionEnd = 2;
                } else if(currentState == 11) {
                    this.menuView.moveSelectionDown(currentState);
                    MenuScreen.altSelectedPage += 1;
                    if(MenuScreen.altSelectedPage > 6) {
                        MenuScreen.altSelectedPage = 0;
                    }

                    MenuScreen.slotY += 1;
                    if(MenuScreen.slotY > 6) {
                        MenuScreen.slotY = 0;
                    }

                    MenuScreen.slotX += 1;
                    if(MenuScreen.slotX > 6) {
                        MenuScreen.slotX = 0;
                    }

                    this.menuView.selectionStart = 0;
                    this.menuView.selectionEnd = 2;
                } else if(currentState == 8 || currentState == 0) {
                    this.menuView.moveSelectionDown(currentState);
                    MenuScreen.slotY += 1;
                    if(MenuScreen.slotY > 7) {
                        MenuScreen.slotY = 0;
                    }

                    MenuScreen.slotX += 1;
                    if(MenuScreen.slotX > 7) {
                        MenuScreen.slotX = 0;
                    }

                    this.menuView.selectionStart = 0;
                    this.menuView.selectionEnd = 2;
                }
                break;
            case 6:
            case 24:
                if(currentState == 2 || currentState == 3) {
                    this.gameEngine.textScroller.scroll(false);
                }
                break;
            case 21:
                // Key 21 is ignored in states 9, 4 and 15, so in those states only key 27
                // confirms.
                if(currentState != 9 && currentState != 4 && currentState != 15) {
                    this.executeAction();
                }
                break;
            case 27:
                this.executeAction();
                break;
            case 29:
                this.handleBack();
        }
    }

    /**
     * First, a pending return drops to state 0. Because that sets currentState to 0, the state-0
     * test below then applies: with a lastId set it opens state 4. Otherwise, a state that has an
     * extra returns to it after clearing pendingCount, the connection and the worker, and
     * re-enabling sound.
     */
    void handleBack() {
        if(MenuNavigation.returnPending) {
            this.setState(0, false);
            MenuNavigation.returnPending = false;
        }

        if(this.menuView.items[currentState].lastId != -1 && currentState == 0) {
            this.setState(4, false);
        } else if(this.menuView.hasExtra(currentState)) {
            IplGame.pendingCount = 0;
            this.connectingView.connected = false;
            this.connectingView.worker = null;
            IplGame.soundEnabled = true;
            this.setState(this.menuView.getExtra(currentState), false);
        }
    }

    /**
     * Stores GameScreen.selectedIndex as the current item's selection, applies the effect for
     * currentState, then moves to the value menuView pairs with currentState, if there is one.
     */
    void executeAction() {
        this.menuView.items[currentState].state = (byte)GameScreen.selectedIndex;
        switch(currentState) {
            case 0:
                // startIndex is compared with ids placed in itemIds; -1 and -2 do nothing. Ids 10
                // and 11 swap with each other, so choosing the sound item flips soundOn and the
                // label that setState shows next time.
                if(this.menuView.slots[this.menuView.items[currentState].state].startIndex != -1 && this.menuView.slots[this.menuView.items[currentState].state].startIndex != -2) {
                    switch(this.menuView.slots[this.menuView.items[currentState].state].startIndex) {
                        case 10:
                            IplGame.soundItemText = 11;
                            GameScreen.soundOn = false;
                            this.gameEngine.stopSounds();
                            break;
                        case 11:
                            IplGame.soundItemText = 10;
                            GameScreen.soundOn = true;
                            this.gameEngine.playSound((byte)3);
                            break;
                        case 18:
                            MenuNavigation.returnPending = false;
                    }
                }
                break;
            case 1:
            case 5:
            case 6:
            case 7:
            case 8:
            default:
                break;
            case 4:
                IplGame.highScores.reset();
                // currentState is already 0 when the hasValue check at the end runs, so that check
                // looks at state 0.
                MainMenuScreen.currentState = 0;
                GameScreen.destroy();
                break;
            case 9:
                // Starting from the saved-data question clears highScores and hands off with
                // matchState 10 and loading on.
                IplGame.highScores.reset();
                IplGame.highScores.clear();
                IplGame.matchLoading = true;
                IplGame.matchState = 10;
                this.menuView.unloadImages();
                this.gameEngine.stopSounds();
                this.switchTo(2, true);
                break;
            case 10:
                // The chosen page becomes playerTeam, which removeStringAt and removeImageAt later
                // skip.
                IplGame.lastSelection = IplGame.playerTeam = MenuScreen.selectedPage;
                IplGame.renderer.loadTeam(0, IplGame.playerTeam);
                break;
            case 11:
                // Always true inside this case; the index is mapped back through opponentTeamIds to
                // the original entry.
                if(MainMenuScreen.currentState == 11) {
                    IplGame.opponentTeam = this.menuView.opponentTeamIds[MenuScreen.altSelectedPage];
                    IplGame.renderer.loadTeam(1, IplGame.opponentTeam);
                }

                IplGame.tabIndex = 2;
                // preMatch picks matchState 15 without loading; otherwise it picks 10 with
                // loading.
                if(IplGame.preMatch) {
                    IplGame.matchState = 15;
                    IplGame.matchLoading = false;
                } else {
                    IplGame.matchState = 10;
                    IplGame.matchLoading = true;
                }

                this.menuView.unloadImages();
                this.gameEngine.stopSounds();
                // Fixes 5 overs and limit 40. State 14 instead takes the overs from the mode
                // through updateOvers.
                IplGame.overs = 5;
                IplGame.limitValue = 40;
                this.switchTo(2, true);
                // Runs after the hand-off and blanks the compacted names, map and images.
                this.clearOpponentPick();
                break;
            case 12:
                // loadNextOpponent only runs on the first confirm; later confirms just reapply the
                // difficulty.
                if(!IplGame.exitRequested) {
                    this.loadNextOpponent();
                }

                IplGame.exitRequested = true;
                this.updateOvers();
                break;
            case 14:
                IplGame.tabIndex = 2;
                if(IplGame.preMatch) {
                    IplGame.matchState = 15;
                    IplGame.matchLoading = false;
                } else {
                    IplGame.matchState = 10;
                    IplGame.matchLoading = true;
                }

                this.menuView.unloadImages();
                this.gameEngine.stopSounds();
                this.updateOvers();
                this.switchTo(2, true);
                break;
            case 15:
                (new Thread(new DelayedAction(this))).start();
        }

        // resetItem is true only when the next state differs, so re-entering the same state keeps
        // its selection.
        if(0 == 0 && this.menuView.hasValue(currentState)) {
            int next = this.menuView.getValue(currentState);
            this.setState(next, next != currentState);
        }
    }

    /**
     * Undoes removeStringAt and removeImageAt for the next pick: names become a single space, the
     * map entries become 0 and the compacted images become null.
     */
    public void clearOpponentPick() {
        // Clears only when the compacted logos exist; playerNames, opponentTeamIds and unusedImages
        // must be at least as long as playerNames.
        for(int index = 0; index < IplGame.playerNames.length; ++index) {
            if(MenuScreen.teamLogosAlt != null) {
                System.out.println("clear data");
                IplGame.playerNames[index] = " ";
                this.menuView.opponentTeamIds[index] = 0;
                MenuScreen.teamLogosAlt[index] = null;
                MenuScreen.unusedImages[index] = null;
            }
        }

    }

    /**
     * Acts only when the last drawn state was 0, and only for the items with ids 13 and 84.
     */
    @Override
    public void onKeyReleased(int key) {
        if(IplGame.keyMask == 0) {
            this.menuView.items[currentState].state = (byte)GameScreen.selectedIndex;
            if(this.menuView.slots[this.menuView.items[currentState].state].startIndex != -1 && this.menuView.slots[this.menuView.items[currentState].state].startIndex != -2) {
                switch(this.menuView.slots[this.menuView.items[currentState].state].startIndex) {
                    case 13:
                        // This test is true under case 13 and false under case 84, so item 13 sets
                        // subState 0 and item 84 sets subState 1.
                        if(this.menuView.slots[this.menuView.items[currentState].state].startIndex == 13) {
                            IplGame.subState = 0;
                        } else {
                            IplGame.subState = 1;
                        }

                        // subState 0 with a saved tournament opens state 9, the saved-data
                        // question; every other case opens state 10.
                        if(IplGame.savedTournament && IplGame.subState == 0) {
                            this.setState(9, true);
                            this.gameEngine.stopSounds();
                        } else {
                            this.setState(10, true);
                        }
                        break;
                    case 84:
                        if(this.menuView.slots[this.menuView.items[currentState].state].startIndex == 13) {
                            IplGame.subState = 0;
                        } else {
                            IplGame.subState = 1;
                        }

                        if(IplGame.savedTournament && IplGame.subState == 0) {
                            this.setState(9, true);
                            this.gameEngine.stopSounds();
                        } else {
                            this.setState(10, true);
                        }
                }
            }
        }

    }

    /**
     * Starts at 0 when the class loads, so the first setPaused(false) builds state 0.
     */
    public static int currentState;
    /**
     * Shown in states 6 and 7 while not connected; recreated by setPaused after
     * onFocusChanged(false) drops it.
     */
    ConnectingScreen connectingView;
    /**
     * Set before the constructor body runs; setPaused passes it to each new view.
     */
    IplGame config = (IplGame)this.getSharedState();
    GameScreen gameEngine;
    int[] extraSlots;

    /**
     * Sets an auto-started 70 ms frame period and takes the shared GameScreen instance. It zeroes
     * the cursor that setPaused restores, and creates the renderer only if no earlier instance
     * made one.
     */
    public MainMenuScreen() {
        frameTimer.periodMs = 70L;
        frameTimer.autoStart = true;
        this.gameEngine = GameScreen.instance;
        IplGame.cursor = 0;
        if(IplGame.renderer == null) {
            IplGame.renderer = new PresetLoader();
        }

        this.extraSlots = new int[4];
    }
}
