/*
 * Simulates and draws a cricket ball, its shadow and a sprite animation held in layers, whose last
 * frame must be reached before the ball is drawn at all. update() is the per-tick entry. Before
 * start() it runs fly(), which moves the ball toward the target set by setTarget() while growing
 * it. After start() it runs moveTo() with a step size and heading that each drop by one per tick,
 * and while paused it runs sink(). The ball (x, y) and its shadow (leftX, topY) are separate
 * positions that each phase moves on its own and sometimes snaps together. reset() restores the
 * per-delivery state.
 */
package unnamed;

public class Ball {
    int y;
    int prevY;
    int width;
    int height;
    int shadowWidth;
    int shadowHeight;
    int screenX;
    int screenY;
    int targetX;
    int targetY;
    /**
     * topY, together with leftX, is where the shadow is drawn, apart from the ball's own x and y.
     */
    public int topY;
    float stepX;
    float x;
    float prevX;
    float leftX;
    float stepY;
    /**
     * Sum of the step sizes moveTo has taken since start(); sink() sets it back to 0.
     */
    public int distance;
    int maxDistance;
    byte direction;
    boolean falling;
    boolean started;
    float speed;
    int typeIndex;
    int hitCount;
    int sinkCount;
    int frameIndex;
    int stepIndex;
    boolean finished;
    int sinkTimer;
    int landHeight;
    int groundOffset;
    int peakHeight;
    /**
     * Step size passed to moveTo; update() passes the current value and then lowers it by one, so
     * it counts down after start().
     */
    public int frames = 0;
    /**
     * Heading in degrees for moveTo, lowered by one each update after start() just like frames.
     */
    public int angleBase = 0;
    /**
     * Direction of the last move in degrees, used by renderTrail to place the trail behind the
     * ball.
     */
    public float angle = 0.0F;
    public int startAngle = 0;
    boolean trail = false;
    String label = "";
    boolean visible = false;
    boolean ready = false;
    int tilt = 0;
    int kind = 0;
    boolean paused = false;
    int airTicks = 0;
    int airLimit = 3;
    int trailLength = 5;
    int trailSize = 0;
    IplGame rng = new IplGame();
    SpriteSet layers;
    public int halfWidth;
    public int heightTotal;
    // Innings and over state that CricketScreen keeps on the ball.
    int ballCount;
    int ballsInOver;
    boolean endRequested;
    boolean overComplete;

    public Ball() {
        if (this.layers == null) {
            this.layers = new SpriteSet();
            this.layers.loadTiles(12289, this.rng.getPalette(IplGame.opponentTeam), this.rng.getTables(1));
            this.layers.load(12288);
        }

        // halfWidth and heightTotal come from frame set frameIndex, which is 0 here, and fix the
        // ball's starting offset from the bowler in reset().
        this.halfWidth = this.layers.sprites[this.frameIndex].width >> 1;
        this.heightTotal = this.layers.sprites[this.frameIndex].height;
        this.kind = GameTuning.ballKindPace;
        // reset() places the ball and then overwrites kind from typeIndex.
        reset();
    }

    private float angleTo(float x1, float x2, int y1, int y2) {
        // Degrees from atan2 of the x difference over the y difference, shifted by -90; negative
        // results get 360 added, so a raw -45 becomes 315 and the result stays in 0 up to 360.
        float result = (float) ((float) Math.atan2((x2 - x1), (y2 - y1)) * 180f / Math.PI) - 90;
        return result < 0 ? result + 360.0f : result;
    }

    /**
     * Runs while paused: the tilt falls 3 degrees per call, the ball drifts and drops along it,
     * the shadow is hidden, and for the last 13 timer ticks the ball shrinks by one each tick.
     */
    void sink() {
        this.distance = 0;
        this.tilt -= 3;

        // Both offsets are cut to whole pixels; dropY is subtracted from y, so a positive sine
        // moves the ball up the screen.
        float driftX = (int) (0.05f * (float) GameTuning.ballKindPace * Math.cos(Math.toRadians(this.tilt)));
        float dropY = (int) (0.09f * (float) GameTuning.ballKindPace * Math.sin(Math.toRadians(this.tilt)));

        this.sinkTimer -= 1;

        if (this.sinkTimer <= 13) {
            this.width -= 1;
            this.height -= 1;
        }

        this.shadowWidth = 0;
        this.shadowHeight = 0;
        this.y -= (int) dropY;
        this.x += driftX * this.stepY;

        // When the timer runs out or the shadow sits above the ball, the shadow is snapped onto
        // the ball.
        if (this.sinkTimer <= 0 || this.topY < this.y) {
            this.topY = this.y;
            this.leftX = this.x;
        }
    }

    /**
     * Motion before start(): x and leftX advance by stepX and stepY from setTarget() until y
     * reaches targetY, after which the falling branch runs, or sink() while paused.
     */
    void fly() {
        // falling is latched here; only reset() clears it.
        if (this.y >= this.targetY) {
            this.falling = true;
        }


        if (!this.falling) {
            // The shadow slides down by groundStep plus a quarter of kind each tick.
            this.topY += GameTuning.groundStep + (this.kind >> 2);
            this.x += this.stepX;
            this.leftX += this.stepY;
            this.tilt += 1;
            if (this.tilt >= 180) {
                this.tilt = 0;
            }
            // lift follows a sine over tilt, which wraps from 179 back to 0; peakHeight keeps it
            // before the cap of 21.
            float lift = (int) ((this.kind) * Math.sin(Math.toRadians(this.tilt)) * 5);

            this.peakHeight = (int) lift;

            if (lift >= 21.0f) {
                lift = 21.0f;
            }
            this.airTicks += 1;
            // For the first airLimit ticks (3 after reset) the ball rises one pixel, then it moves
            // by lift.
            if (this.airTicks <= this.airLimit) {
                this.y -= 1;
            } else {
                this.y += lift;
            }
            // Keeps the shadow from ever being above the ball.
            if (this.y > this.topY) {
                this.topY = this.y;
            }
        } else if (!this.paused) {
            this.leftX += this.stepY;
            this.x += this.stepX;
            this.tilt += 1;

            if (this.tilt >= 180) {
                this.tilt = 0;
            }

            // The three known kinds share one gravity; any other kind keeps 0 and gets no swing.
            float gravity = 0.0f;
            if (this.kind == GameTuning.ballKindSpin) {
                gravity = 0.001f;
            } else if (this.kind == GameTuning.ballKindPace) {
                gravity = 0.001f;
            } else if (this.kind == GameTuning.ballKindSwing) {
                gravity = 0.001f;
            }

            float swing = (int) (gravity * this.kind * Math.sin(Math.toRadians(this.tilt)));
            this.y += 1.5f * swing;
            this.topY += swing + GameTuning.ballSizeLimit;
            if (this.kind == GameTuning.ballKindSwing) {
                // Only the swing kind gets this extra sideways cosine push.
                this.x = (int) (0.12 * this.kind * Math.cos(Math.toRadians(this.tilt))) + this.x;
            }
        } else {
            sink();
        }


        // Size changes are skipped while paused: before falling the shadow copies the ball size,
        // and while falling it shrinks by one each tick.
        if (!this.paused) {
            if (!this.falling) {
                this.shadowWidth = this.width;
                this.shadowHeight = this.height;
            } else {
                this.shadowWidth -= 1;
                this.shadowHeight -= 1;
            }
            // After the first airLimit ticks the ball grows by one pixel each tick.
            if (this.airTicks > this.airLimit) {
                this.width += 1;
                this.height += 1;
            }
            // From ballSizeLimit width on, a wobble of up to 10 px vertically and 2 px
            // horizontally is added each tick.
            if (this.width >= GameTuning.ballSizeLimit) {
                this.tilt += 1;
                if (this.tilt >= 180) {
                    this.tilt = 0;
                }
                float wobbleY = (int) (10d * Math.sin(Math.toRadians(this.tilt)));
                float wobbleX = (int) (2d * Math.cos(Math.toRadians(this.tilt)));

                this.y += wobbleY;
                this.x += wobbleX;
            }
        }
    }

    /**
     * Advances frame set frameIndex one step; at the last frame it holds there and sets finished,
     * which draw() needs before it shows anything.
     */
    public void bowl() {
        this.stepIndex += 1;
        if (this.stepIndex >= this.layers.sprites[this.frameIndex].frameCount) {
            this.stepIndex = this.layers.sprites[this.frameIndex].frameCount - 1;
            this.finished = true;
        }
    }

    public void start(int index, byte tier, byte dir) {
        // Starting step size: the tier's base power plus a random extra from randomRange(0, 4).
        this.frames = GameTuning.powerByTier[tier];
        this.frames += IplGame.randomRange(0, 4);

        // Team 0 reads shotAngles and team 1 the mirrored table; any other teamIndex keeps the
        // previous angleBase.
        if (IplGame.teamIndex == 0) {
            this.angleBase = RegionTable.shotAngles[index];
        } else if (IplGame.teamIndex == 1) {
            this.angleBase = RegionTable.mirroredShotAngles[index];
        }

        // The jitter pushes the angle away from 90: with a random 7, 100 becomes 107 and 80
        // becomes 73.
        if (this.angleBase >= 90) {
            this.angleBase += IplGame.randomRange(0, 10);
        } else {
            this.angleBase -= IplGame.randomRange(0, 10);
        }


        this.startAngle = this.angleBase;
        this.distance = 0;
        this.started = true;
        // Sum of frames down to 1, the distance moveTo covers as the step falls by one per update:
        // frames 10 gives 55. It is then capped at both screen height and width.
        this.maxDistance = this.frames * (this.frames + 1) >> 1;
        if (this.maxDistance > IplGame.screenHeight) {
            this.maxDistance = IplGame.screenHeight;
        }

        if (this.maxDistance > IplGame.screenWidth) {
            this.maxDistance = IplGame.screenWidth;
        }

        this.direction = dir;
    }

    public void draw(Graphics g) {
        // Nothing is drawn until bowl() has reached the last frame; the shadow goes first so the
        // ball covers it.
        if (this.finished) {
            g.setColor(8414013);
            g.fillArc((int) this.leftX, this.topY, this.shadowWidth, this.shadowHeight, 0, 360);
            g.setColor(16777215);
            g.fillArc((int) this.x, this.y, this.width, this.height, 0, 360);
            int ballRingColor = 9532494;
            g.setColor(ballRingColor);
            // The outline ring is drawn only while frames is still positive.
            if (this.frames > 0) {
                g.drawArc((int) this.x - 1, this.y - 1, this.width + 2, this.height + 2, 0, 360);
            }

            renderTrail(g);
            // Seam lines appear only when the ball is wider than 5 px; zero-width arcs draw
            // vertical lines at and beside the centre.
            if (this.width > 5) {
                g.setColor(14952502);
                g.drawArc((int) this.x + (this.width >> 1) + 1, this.y, 0, this.height, 0, 360);
                g.setColor(0);
                g.drawArc((int) this.x + (this.width >> 1) - 1, this.y, 0, this.height, 0, 360);
                g.drawArc((int) this.x + (this.width >> 1) + 2, this.y, 0, this.height, 0, 360);
            }
        }
    }


    public void renderTrail(Graphics g) {
        int trailColor = 14034733;
        // trailSize follows the current width, so a shrinking ball gets a smaller trail.
        this.trailSize = this.width + 1;

        if (this.width >= 1 && this.height >= 1 && this.trail) {
            g.setColor(trailColor);
            // Each circle is 5 px further along the negated angle and 1 px smaller: with trailSize
            // 6 and trailLength 5 the offsets are 6, 11, 16, 21, 26 and the sizes 6 down to 2.
            for (int i = 0; i < this.trailLength; i++) {
                g.fillArc((int) (this.x + Math.cos(this.angle * Math.PI / 180.0d * -1) * (this.trailSize + i * 5)), (int) (this.y + Math.sin(this.angle * Math.PI / 180.0d * -1) * (this.trailSize + i * 5)), this.trailSize - i * 1, this.trailSize - i * 1, 0, 360);
            }
        }
    }

    /**
     * Draws the current step of frame set frameIndex at screenX, recomputed from bowlerX just as
     * reset() does, and at screenY shifted by bodyOffsetY.
     */
    public void drawShadow(Graphics g) {
        if (!IplGame.debugMode) {
            this.screenX = CricketScreen.bowlerX + this.halfWidth;
        } else {
            this.screenX = CricketScreen.bowlerX - (this.halfWidth << 1);
        }
        this.layers.drawSprite(g, IplGame.viewport, false, this.frameIndex, this.stepIndex, this.screenX, this.screenY + GameTuning.bodyOffsetY, 0);
    }

    /**
     * One tick after start() with step size step and heading deg; prevX and prevY are saved so the
     * trail angle can be worked out at the end.
     */
    public void moveTo(int step, int deg) {
        int dx = (int) ((step) * Math.cos(Math.toRadians(deg)));

        prevX = this.x;
        prevY = this.y;

        if (direction == 0) {
            // deg is raised here and lowered again inside sin, so dy uses the heading as passed.
            deg = deg + 1;
            int dy = (int) ((step) * Math.sin(Math.toRadians(deg - 1)));
            // Direction 0: the shadow moves only when CricketScreen is not animating and the ball
            // is below screenHeight - groundOffset; the ball then takes the shadow's x.
            if (!CricketScreen.ballAnimating) {
                if (y > IplGame.screenHeight - groundOffset) {
                    leftX = (dx) + leftX;
                }
                if (y > IplGame.screenHeight - groundOffset) {
                    topY = (topY - (dy));
                }
            }


            x = leftX;
            distance += step;
            // The ball falls 3 px a tick toward the shadow; within 3 px it snaps onto it below the
            // ground line and is hidden above it.
            if (y <= topY - 3) {
                y = y + 3;
            } else {
                if (y > IplGame.screenHeight - groundOffset) {
                    y = topY;
                } else {
                    width = 0;
                    height = 0;
                }
            }
            // Shrinks by one each tick but never below 4.
            if (width >= 5) {
                width = width - 1;
                height = height - 1;
            }


            shadowWidth = width;
            shadowHeight = height;

            // Once the step has run out, the shadow is placed on the ball.
            if (frames <= 0) {
                topY = y;
                leftX = x;
            }

        } else {
            deg = deg + 1;

            int dy = (int) ((step) * Math.sin(Math.toRadians(deg - 1)));

            // Other directions: a vertical step of 20 or more turns the trail on until reset().
            if (dy >= 20) {
                trail = true;
            }

            if (y > IplGame.screenHeight - (landHeight + groundOffset)) {
                x = leftX;
            }

            distance = distance + step;
            // In the first half of maxDistance the ball rises by dy, and in the lower band the
            // shadow rises by dy + 5.
            if (distance < maxDistance >> 1) {
                leftX = dx + leftX;
                y -= dy;

                if (y > IplGame.screenHeight - (landHeight + groundOffset)) {
                    topY = topY - (dy + 5);
                }
            } else if (distance > maxDistance - 15) {
                y += 2;
                leftX = (dx) + leftX;

                if (y > IplGame.screenHeight - (landHeight + groundOffset)) {
                    topY = topY + 2;
                }

                width = width - 1;
                height = height - 1;

                if (y > IplGame.screenHeight - (landHeight + groundOffset)) {
                    x = -10f;
                }

                if (distance >= maxDistance || frames == 0) {
                    width = 0;
                    height = 0;
                    shadowWidth = 0;
                    shadowHeight = 0;
                }


            } else {
                width = width - 1;
                height = height - 1;
            }
            // This direction never shows a shadow, and topY is kept at or below the ball.
            shadowWidth = 0;
            shadowHeight = 0;

            if (topY <= y) {
                topY = y;
            }

            // The ball is hidden once it has covered maxDistance or the step has reached 0.
            if (distance >= maxDistance || frames == 0) {
                width = 0;
                height = 0;

                shadowWidth = 0;
                shadowHeight = 0;
            }


        }

        // The angle changes only when both coordinates moved, so a purely horizontal or vertical
        // move keeps the last heading.
        if (x != prevX && y != prevY) {
            this.angle = angleTo(this.x, this.prevX, this.y, this.prevY);
        }

    }

    /**
     * Ticks are the vertical gap from shadow to target in 3 px units, at least 1; ball and shadow
     * each get an x step that reaches targetX in that many ticks, so a gap of 30 and an x gap of
     * 50 give 10 ticks and stepX 5.
     */
    public void setTarget(int targetX, int targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
        int steps = (this.targetY - this.topY) / 3;
        if (steps == 0) {
            steps = 1;
        }

        this.stepX = (this.targetX - this.x) / steps;
        this.stepY = (this.targetX - this.leftX) / steps;
    }

    /**
     * Restores sizes, flags, animation and position for a new delivery, placing the ball at the
     * bowler with its shadow heightTotal below.
     */
    public void reset() {
        this.sinkTimer = (GameTuning.sinkSteps - 1) * 15;
        this.paused = false;

        this.width = GameTuning.ballStartWidth;
        this.height = GameTuning.ballStartHeight;

        this.shadowWidth = GameTuning.shadowStartWidth;
        this.shadowHeight = GameTuning.shadowStartHeight;

        this.trail = false;
        this.angle = 0.0f;

        if (!IplGame.debugMode) {
            this.screenX = CricketScreen.bowlerX + this.halfWidth;
        } else {
            this.screenX = CricketScreen.bowlerX - (this.halfWidth << 1);
        }
        this.screenY = CricketScreen.bowlerY - (this.heightTotal >> 1);
        this.x = (float) this.screenX;
        this.prevX = this.x;
        this.y = this.screenY;
        this.prevY = this.y;
        this.leftX = this.x;
        this.topY = this.y + this.heightTotal;
        this.tilt = 0;
        this.distance = 0;

        this.frames = 0;
        this.falling = false;
        this.started = false;
        this.finished = false;

        this.frameIndex = 0;
        this.stepIndex = 0;

        this.startAngle = 0;

        // kind cycles pace, spin, swing with typeIndex mod 3; a negative typeIndex gives a
        // negative remainder and leaves kind unchanged.
        if (this.typeIndex % 3 == 0) {
            this.kind = GameTuning.ballKindPace;
        } else if (this.typeIndex % 3 == 1) {
            this.kind = GameTuning.ballKindSpin;
        } else if (this.typeIndex % 3 == 2) {
            this.kind = GameTuning.ballKindSwing;
        }

        this.label = "";
        this.airTicks = 0;
        this.airLimit = 3;

    }

    /**
     * Before start() the ball flies; after it moveTo gets the current frames and angleBase, each
     * then lowered by one; started and paused means sinking.
     */
    public void update() {
        if (!this.started) {
            fly();
        } else if (this.started && !this.paused) {
            moveTo(this.frames--, this.angleBase--);
        } else {
            sink();
        }
    }


}
