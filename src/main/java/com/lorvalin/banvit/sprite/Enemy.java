/*
 * Abstract pooled enemy that flies along a Mover path, grabs a target supplied by GameScreen,
 * takes damage and draws itself with optional overlays. Subclasses supply the type number, speed,
 * health and hit box, and the type number also selects the hard-coded draw, hit-point and score
 * values here. Each update moves the enemy from its Mover unless it is hurt or dying. While
 * needsUpdate is set, it then runs the attack cycle tryAttack, checkHit, checkLanded, chooses the
 * hurt, die or fly animation from the state flags and picks the sprite to show. setBody must be
 * called before update, which uses the Mover without a check; draw skips an enemy that is inactive
 * or has no image from loadFrames.
 */
package com.lorvalin.banvit.sprite;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.app.render.GlCanvas;
import com.a.d.sprite.AnchoredSprite;
import com.a.d.sprite.QuadSprite;
import com.engine.core.PoolItem;
import com.lorvalin.banvit.anim.Pendulum;
import com.lorvalin.banvit.curve.Mover;
import com.lorvalin.banvit.GameScreen;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Enemy Entity class
 */
public abstract class Enemy extends PoolItem
{
    /**
     * Constraint values
     */
    protected static float speedX = 5.0f;
    protected static float speedY = 5.0f;
    private static float maxRange = 1500.0f;
    /**
     * HP bar length
     */
    private static float barLength = 54.0f;
    /*
     * HP bar width
     */
    private static float barHeight = 10.0f;
    /**
     * Max attack range
     */
    protected static float attackRange = 150.0f;
    protected static float wobble = 5.0f;

    /**
     * Entity properties
     */
    protected float posX;
    protected float posY;
    /**
     * Holds posY from the previous moving update, so posY - prevPosY is the vertical step that
     * gates both the frame choice and attacks.
     */
    protected float prevPosY;
    
    protected float maxHealth;
    /**
     * Set by the subclass's initHealth; healthRatio divides by it, so the bar is full at this
     * value.
     */
    protected float initialHealth;
    protected float health;
    protected float bodyWidth;
    protected float bodyHeight;

    /**
     * Entity States flags
     */
    //Default
    private boolean active;
    
    //Advanced
    protected boolean boosted;
    protected boolean enlarged;

    //Attack
    protected boolean hurting;
    protected boolean launched;
    protected boolean thrown;
    protected boolean caught;

    //Death
    protected boolean dying; //HP runs out
    protected boolean removable; //timer runs out on dying state
    protected boolean healthBarShown; //show health bar and shadow

    /**
     * Target
     */
    protected Pendulum target;
    protected float targetX;
    protected float targetY;
    protected float healthRatio;
    
    /**
     * Sprites
     */
    protected QuadSprite shadow;

    protected AnchoredSprite healthBar;

    /**
     * Rectangle
     * bounds: body size
     * hitRect: body hitbox
     */
    protected Rect bounds = new Rect();
    protected Rect hitRect = new Rect();

    /**
     * animations (store frame IDs)
     */
    private boolean resetDone = false;
    /**
     * Holds the Animation entries that setAnim searches by name; a subclass replaces the list, as
     * Bird.reset does with its shared templates.
     */
    protected  ArrayList animations = new ArrayList();

    private Paint paint = new Paint();
    /**
     * Android 4x5 colour matrix that is the identity except for a constant 180 added to the red
     * output.
     */
    private float[] grayMatrix = {
            1f, 0f, 0f, 0f, 180f,
            0f, 1f, 0f, 0f, 0f,
            0f, 0f, 1f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f};
    private ColorFilter grayFilter = new ColorMatrixColorFilter(grayMatrix);
    protected Animation currentAnim;
    protected Animation fastAnim = new Animation();
    protected Animation flyAnim = new Animation();
    protected Animation hurtAnim = new Animation();
    protected QuadSprite[] fastFrames;
    protected QuadSprite faceFrame;
    protected QuadSprite[] flyFrames;
    protected QuadSprite[] hurtFrames;
    protected Animation bodyAnim;
    protected QuadSprite[] bodyFrames;
    protected QuadSprite bodyFrame;

    /**
     * Body part move
     */
    private Mover body;
    private QuadSprite[] rightFrames;
    private QuadSprite[] leftFrames;
    private QuadSprite currentImage;
    private QuadSprite[] activeFrames;

    /**
     * Hit point used for attacking the target
     */
    private float hitX;
    private float hitY;
    private float barWidth;
    private float imageScale;

    protected int score;

    /**
     * FSM: state counters
     */
    protected int hurtTimer;
    protected int dieTimer;
    private int frameIndex;
    /**
     * Position within currentAnim.frames. It persists across updates, so it is kept whenever posY
     * has not changed.
     */
    private int frame = 0;
    private boolean landed = false;
    protected boolean needsUpdate;
    /**
     * Set by loadFrames; updateAnimation picks no sprite before it is set.
     */
    private boolean ready;
    private boolean paused;
    private float deltaTime;

    /**
     * Entity UTILITY functions
     */

    private void updateTarget()
    {
        // Searches using the enemy's facing and the last target x. The stored coordinates and
        // needsUpdate are refreshed only when a target comes back and the enemy is not holding
        // one.
        target = GameScreen.instance.findPumpkin(isFacingRight(), targetX);
        if (target == null || caught) return;

        needsUpdate = true;
        targetX = target.getPosX();
        targetY = target.getPosY();
    }

    private void updateAnimation()
    {
        // Turns the state chosen by setAnim into currentImage, plus faceFrame and bodyFrame for
        // the overlays. The frame numbers in currentAnim index the arrays filled by loadFrames,
        // and the sign of the body speed selects the right or mirrored array, with zero counting
        // as right.
        if (ready && currentAnim != null)
        {
            if (currentAnim.delay != 0)
            {
                //frame
                if (posY - prevPosY != 0.0f)
                {
                    // While posY grows and the enemy is neither hurt nor dying, the pose is fixed
                    // at position 2 instead of cycling.
                    if (posY - prevPosY >= 0.0f && !hurting && !dying)
                    {
                        frame = 2;
                    }
                    else if (!hurting && dying && currentAnim.stateName == "die".intern())
                    {
                        // Elapsed time runs 1.8 times faster here; with delay 100 and elapsed 1000
                        // this gives 18 % 8 = 2.
                        frame = (int)((1.8 * GameScreen.instance.getElapsed() / currentAnim.delay) % currentAnim.frames.length);
                        if (dieStep == -1 && lastFrame == -1)
                        {
                            dieStep = 0;
                            lastFrame = frame;
                        }

                        //try to smooth out die animation
                        if (dieComplete && frame < 7)
                        {
                            frame += 8;
                        }
                        // dieStep advances by one only when the clock frame passes the highest
                        // frame seen so far, and it stops at 7, the last of the eight die entries.
                        // The shown frame is dieStep, so it never steps back even when the modulo
                        // wraps.
                        if (frame > lastFrame)
                        {
                            lastFrame = frame;
                            dieStep++;
                            if (dieStep > 7)
                            {
                                dieStep = 7;
                            }
                        }
                        if (lastFrame == 7) //end
                        {
                            dieComplete = true;
                        }
                        if (dieStep >= 0 && dieStep <= 7)
                        {
                            frame = dieStep;
                        }
                        else
                        {
                            frame = 0;
                        }
                    }
                    else
                    {
                        // Plain cycle: delay 100 and elapsed 1350 give 13 % 4 = 1 for a four-frame
                        // animation.
                        frame = (int)(GameScreen.instance.getElapsed() / currentAnim.delay % currentAnim.frames.length);
                    }
                }
                //frameIndex
                int frameID = currentAnim.frames[frame];
                frameIndex = frameID;
            }

            if (body.getSpeed() >= 0.0f)
            {
                activeFrames = rightFrames;
            }
            else
            {
                activeFrames = leftFrames;
            }
            currentImage = activeFrames[frameIndex];
        }

        //animate enlarged overlay
        if (enlarged && fastAnim != null && fastAnim.delay != 0)
        {
            // The overlays cycle on the clock alone and index fastFrames and bodyFrames by
            // position, unlike the main animation.
            int len = fastAnim.frames.length;
            int frame = (int)(GameScreen.instance.getElapsed() / fastAnim.delay % len);
            faceFrame = fastFrames[frame];
        }

        //animate boosted body
        if (boosted && bodyAnim != null && bodyAnim.delay != 0)
        {
            int len = bodyAnim.frames.length;
            int frame = (int)(GameScreen.instance.getElapsed() / bodyAnim.delay % len);
            bodyFrame = bodyFrames[frame];
        }
    }

    private void checkLanded()
    {
        // Ends a flight and re-aims. Nothing happens once launched or without a target. The flight
        // ends when the body's y leaves the open range 0 to 480, or when a thrown enemy that holds
        // nothing finds its target locked, for example by another enemy. Ending it sets launched,
        // clears thrown, updates the Mover's velocity and searches for a new target.
        if (launched) return;
        if (target == null) return;

        //keep going unless the held target is reached or the body left the screen height
        if (caught || !target.isLocked() || !thrown)
        {
            if (body.getY() > 0.0f && body.getY() < 480.0f)
            {
                return;
            }
        }

        needsUpdate = true;
        thrown = false;
        launched = true;
        body.updateVelocity();
        updateTarget();
    }

    private void setAnim(String stateName)
    {
        // Names are interned, so reference comparison matches the template names. The list is
        // scanned only when the name differs from the current one, and an unknown name leaves
        // currentAnim unchanged.
        String name = stateName.intern();
        if (currentAnim == null || currentAnim.stateName != name)
        {
            for (int i = 0; i < animations.size(); i++)
            {
                Animation anim = (Animation)animations.get(i);
                if (anim.stateName == name)
                {
                    currentAnim = anim;
                    return;
                }
            }
            return;
        }
    }

    private void tryAttack()
    {
        // Starts a throw at the target. If the target got locked, hidden or moved away from the
        // stored x, the method searches for a new one instead, and the throw waits for a later
        // cycle.
        if (thrown) return;
        if (target == null) return;

        /*
         * if previous target is not available, find new targets
         */
        if (target.isLocked() || target.isHidden() || target.getPosX() != targetX)
        {
            updateTarget();
            return;
        }

        //target ahead, within attack range
        if (body.getSpeed() * (targetX - hitX) > 0.0f
                && Math.abs(targetX - hitX) <= attackRange
                && posY - prevPosY >= 0.0f)
        {
            thrown = true;
            launched = false;
            body.setDirection(targetX - hitX, targetY - hitY);
        }
    }

    //only 1 can attach to body target
    private void checkHit()
    {
        // A hit needs a throw in flight (thrown, not yet launched, needsUpdate set) and the hit
        // point within 5 by 10 units of the target, or 10 by 20 when enlarged.
        if (target == null) return;

        if (enlarged)
        {
            hitting = thrown && !launched && needsUpdate
                    && Math.abs(hitX - targetX) <= 10.0f
                    && Math.abs(hitY - targetY) <= 20.0f;
        }
        else
        {
            hitting = thrown && !launched && needsUpdate
                    && Math.abs(hitX - targetX) <= 5.0f
                    && Math.abs(hitY - targetY) <= 10.0f;
        }
        // Setting launched here makes the checkLanded call that follows in the same cycle return
        // at once. Clearing needsUpdate stops the attack cycle while the target is held.
        if (hitting && !target.isLocked())
        {
            caught = true; //lock the body to target
            target.setLocked(true);
            landed = true;
            needsUpdate = false;
            thrown = false;
            launched = true;
            body.updateVelocity();
            launched = true;
        }
    }
    private boolean hitting;
    
    /**
     * Runs the attack cycle and state selection of update, without moving the body, the hit point
     * or the health bar.
     */
    public final void updateState()
    {
        //AI cycle
        if (needsUpdate)
        {
            tryAttack();
            checkHit();
            checkLanded();
        }

        //animation states
        if (hurting)
        {
            setAnim("hurt");
            hurtTimer--;
            if (hurtTimer < 0)
            {
                hurting = false;
                hurtTimer = 10;
            }
            if (boosted)
            {
                bodyAnim = hurtAnim;
                bodyFrames = hurtFrames;
            }
        }
        else if (dying)
        {
            setAnim("die");
            dieTimer--;
            if (dieTimer < 0)
            {
                removable = true;
            }
        }
        else //idle
        {
            setAnim("fly");
            if (boosted)
            {
                bodyAnim = flyAnim;
                bodyFrames = flyFrames;
            }
        }
        updateAnimation();
    }
    
    public abstract int getType();
    public abstract float getBaseSpeed(int level);
    public abstract void initHealth(int level);
    public abstract Rect getHitBox();

    /**
     * A value of -1 in lastFrame and dieStep marks a die animation that has not started; reset
     * restores both.
     */
    private int lastFrame = -1;
    private int dieStep = -1;
    private boolean dieComplete = false;
    public final void takeDamage(float amount)
    {
        // Ignored once health is at or below zero. Every accepted hit sets hurting, even a lethal
        // one, and hurting is checked before dying, so a killing blow plays the hurt animation
        // before the die one. Example: initialHealth 594 and 150 damage leave 444, a ratio of
        // about 0.75 and a bar about 40 of 54 wide.
        if (health > 0.0f)
        {
            health -= amount;
            hurting = true;

            if (health > 0.0f)
            {
                healthRatio = health / initialHealth;
                healthBarShown = true;
            }
            else
            {
                healthRatio = 0.0f;
                dying = true;
                healthBarShown = false;
            }
        }
    }

    private int lastOffsetX;
    private int lastOffsetY;
    private int labelOffsetX;
    private int labelOffsetY;
    
    public final void draw(GlCanvas canvas)
    {
        // Draws in order: the boosted body behind the enemy, the enemy sprite, the health bar with
        // its shadow, and the enlarged face overlay.
        if (active && currentImage != null)
        {
            if (boosted)
            {
                if (hurting)
                {
                    //Calculate Offsets
                    int offsetX = 0;
                    // Offsets are chosen by type and facing and then reduced by fixed amounts of
                    // 24 and 37. A speed of exactly 0 takes the left-facing values here.
                    if (body.getSpeed() > 0.0f)
                    {
                        switch (getType())
                        {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                offsetX = 125;
                                break;
                            case 4:
                                offsetX = 130;
                                break;
                            case 5:
                                offsetX = 125;
                                break;
                        }
                    }
                    else
                    {
                        switch (getType())
                        {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                offsetX = 132;
                                break;
                            case 5:
                                offsetX = 132;
                                break;
                        }
                    }
                    offsetX -= 24;

                    int offsetY = 0;
                    switch (getType())
                    {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            offsetY = 132;
                            break;
                        case 5:
                            offsetY = 140;
                            break;
                    }
                    offsetY -= 37;

                    lastOffsetX = offsetX;
                    lastOffsetY = offsetY;

                    canvas.draw(bodyFrame, posX - lastOffsetX, posY - lastOffsetY);
                }
                else if (!hurting && !dying)
                {
                    //Calculate Offsets
                    int offsetX = 0;
                    if (body.getSpeed() > 0.0f)
                    {
                        switch (getType())
                        {
                            case 0:
                                offsetX = 125;
                                break;
                            case 1:
                                offsetX = 115;
                                break;
                            case 2:
                                offsetX = 115;
                                break;
                            case 3:
                                offsetX = 115;
                                break;
                            case 4:
                                offsetX = 130;
                                break;
                            case 5:
                                offsetX = 125;
                                break;
                        }
                    }
                    else
                    {
                        switch (getType())
                        {
                            case 0:
                                offsetX = 132;
                                break;
                            case 1:
                                offsetX = 140;
                                break;
                            case 2:
                                offsetX = 140;
                                break;
                            case 3:
                                offsetX = 140;
                                break;
                            case 4:
                                offsetX = 125;
                                break;
                            case 5:
                                offsetX = 135;
                                break;
                        }
                    }
                    // Example: type 1 moving right gives 115 - 24 = 91 and 126 - 37 = 89, so
                    // bodyFrame is drawn at (posX - 91, posY - 89). A dying boosted enemy draws no
                    // body.
                    offsetX -= 24; //default offset

                    int offsetY = 0;
                    switch (getType())
                    {
                        case 0:
                            offsetY = 132;
                            break;
                        case 1:
                            offsetY = 126;
                            break;
                        case 2:
                            offsetY = 135;
                            break;
                        case 3:
                            offsetY = 126;
                            break;
                        case 4:
                            offsetY = 130;
                            break;
                        case 5:
                            offsetY = 130;
                            break;
                    }

                    offsetY -= 37; //default offset

                    lastOffsetX = offsetX;
                    lastOffsetY = offsetY;

                    canvas.draw(bodyFrame, posX - lastOffsetX, posY - lastOffsetY);
                }
            }

            currentImage.scale = imageScale;
            // Face culling is off for this draw so the quad shows whichever way its triangles
            // wind, and it is turned back on for later drawing.
            canvas.gl.glDisable(GL10.GL_CULL_FACE);
            // Offsets by half of bodyWidth and bodyHeight, which loadFrames set to 0.8 of the
            // first frame's size, the same factor as imageScale.
            canvas.draw(currentImage, posX - bodyWidth/2, posY - bodyHeight/2);
            canvas.gl.glEnable(GL10.GL_CULL_FACE);

            //health bar and shadow
            if (healthBarShown)
            {
                // The bar width follows healthRatio: a ratio of 0.5 gives 27 of the 54 units.
                barWidth = healthRatio * barLength;
                healthBar.setFrameSize(barWidth, barHeight);
                healthBar.setSize(barWidth, barHeight);
                healthBar.draw(canvas.gl, GameScreen.instance.getAssets());

                if (healthBarShown)
                {
                    // update stores healthBar.posY negated, so negating it again gives a y in the
                    // same direction as posY for the shadow.
                    canvas.draw(shadow, healthBar.posX, -healthBar.posY);
                }
            }

            if (enlarged)
            {
                if (body.getSpeed() > 0.0f)
                {
                    switch (getType())
                    {
                        case 0:
                            this.labelOffsetX = 100;
                            break;
                        case 1:
                            this.labelOffsetX = 100;
                            break;
                        case 2:
                            this.labelOffsetX = 100;
                            break;
                        case 3:
                            this.labelOffsetX = 100;
                            break;
                        case 4:
                            this.labelOffsetX = 100;
                            break;
                        case 5:
                            this.labelOffsetX = 100;
                            break;
                        default:
                            this.labelOffsetX = 0;
                            break;
                    }
                }
                else
                {
                    switch (getType())
                    {
                        case 0:
                            this.labelOffsetX = 70;
                            break;
                        case 1:
                            this.labelOffsetX = 70;
                            break;
                        case 2:
                            this.labelOffsetX = 70;
                            break;
                        case 3:
                            this.labelOffsetX = 70;
                            break;
                        case 4:
                            this.labelOffsetX = 70;
                            break;
                        case 5:
                            this.labelOffsetX = 70;
                            break;
                        default:
                            this.labelOffsetX = 0;
                            break;
                    }
                }
                // Enlarged face offsets are 100 - 24 = 76 when moving right, 70 - 24 = 46
                // otherwise, and 60 - 37 = 23 for y; other types get -24 and -37.
                labelOffsetX -= 24;

                int offsetY = 0;
                switch (getType())
                {
                    case 0:
                        offsetY = 60;
                        break;
                    case 1:
                        offsetY = 60;
                        break;
                    case 2:
                        offsetY = 60;
                        break;
                    case 3:
                        offsetY = 60;
                        break;
                    case 4:
                        offsetY = 60;
                        break;
                    case 5:
                        offsetY = 60;
                        break;
                }
                offsetY -= 37;
                labelOffsetY = offsetY;
                canvas.draw(faceFrame, posX - labelOffsetX, posY - labelOffsetY);
            }
        }
    }

    public final void setBody(Mover body)
    {
        this.body = body;
    }

    public final void setTarget(boolean facingRight)
    {
        // Chooses a first target for the given facing. It keeps the current choice if the enemy
        // holds a target or the stored one has not moved. Otherwise it searches from x = -1000
        // when facing right and x = 2000 when facing left, and a found target turns on the attack
        // cycle through needsUpdate.
        if (caught) return;

        if (target != null && target.getPosX() == targetX) return;

        if (facingRight)
        {
            target = GameScreen.instance.findPumpkin(facingRight, -1000.0f);
        }
        else
        {
            target = GameScreen.instance.findPumpkin(facingRight, 2000.0f);
        }

        if (target != null)
        {
            needsUpdate = true;
            targetX = target.getPosX();
            targetY = target.getPosY();
        }
    }

    public final void loadFrames(int[] frameIds)
    {
        // Fills the right-facing and mirrored sprite arrays from the given IDs. The arrays are
        // allocated only when null and then reused, so their length comes from the first call or
        // from loadAnimations' 15-slot arrays, and frameIds must not be longer. The first frame
        // fixes bodyWidth and bodyHeight at 0.8 of its size, so 100×80 gives 80×64, and the enemy
        // starts on right frame 0.
        if (rightFrames == null)
        {
            rightFrames = new QuadSprite[frameIds.length];
        }

        paused = false;
        ready = true;
        for (int i = 0; i < frameIds.length; i++)
        {
            rightFrames[i] = GameScreen.instance.getSprite(frameIds[i], false);

            if (i == 0)
            {
                bodyWidth = rightFrames[i].getWidth() * 0.8f;
                bodyHeight = rightFrames[i].getHeight() * 0.8f;
            }

            if (paused)
            {
                rightFrames[i].centerOrigin();
            }
        }

        //mirrored frames
        if (leftFrames == null)
        {
            leftFrames = new QuadSprite[frameIds.length];
        }

        for (int i = 0; i < frameIds.length; i++)
        {
            leftFrames[i] = GameScreen.instance.getSprite(frameIds[i], true);
        }

        //reset index and first image
        if (ready)
        {
            activeFrames = rightFrames;
            frameIndex = 0;
            currentImage = rightFrames[0];
        }
    }

    public final void setLanded(boolean landed)
    {
        this.landed = landed;
    }

    public final void setScore(int stage)
    {
        // Uses integer arithmetic per type: type 1 at stage 10 gives 261 / 75 = 3. The multipliers
        // read the enlarged and boosted flags at call time, so this must run after enlarge and
        // boost. Compound assignment truncates, so 3 × 1.25 stays 3 and 3 × 1.5 becomes 4. Types
        // outside 0 to 5 keep the previous score.
        switch (getType())
        {
            case 0:
                this.score = (95 + 5 * (stage)) / 50;
                break;
            case 1:
                this.score = (171 + 9 * (stage)) / 75;
                break;
            case 2:
                this.score = (266 + 14 * (stage)) / 100;
                break;
            case 3:
                this.score = (171 + 9 * (stage)) * 13 / 900;
                break;
            case 4:
                this.score = (95 + 5 * (stage)) * 3 / 100;
                break;
            case 5:
                this.score = (304 + 16 * (stage)) / 100;
                break;
        }

        if (enlarged)
        {
            score *= 1.25;
        }

        if (boosted)
        {
            score *= 1.5;
        }
    }

    public final void setActive(boolean active)
    {
        this.active = active;
    }

    protected void reset()
    {
        // Returns a pooled enemy to its spawn state: off-screen, inactive, not attacking, both
        // timers at 15, a full health ratio and no boost or enlarge. The shadow and health-bar
        // sprites are created on first use and reused afterwards. Health comes from initHealth and
        // targets come from setTarget, and neither runs here.
        posX = -800.0f;
        posY = -480.0f;
        
        active = false;

        thrown = false;
        launched = false;
        caught = false;

        resetDone = false;

        imageScale = 0.8f;
        hurtTimer = 15;
        dieTimer = 15;
        maxHealth = maxRange;
        healthBarShown = false;
        healthRatio = 1.0f;
        removable = false;
        paint.setColorFilter(grayFilter);

        /////COMPONENTS//////
        if (shadow == null)
        {
            shadow = GameScreen.instance.getSprite(129, false);
        }
        if (healthBar == null)
        {
            healthBar = new AnchoredSprite(GameScreen.instance.getAssets().getFrame(128));
        }
        healthBar.setFrameSize(barLength, barHeight);
        healthBar.setSize(barLength, barHeight);
        healthBar.setOrigin(0,0); //upper-left
        healthBar.posX = -800.0f;
        // The bar starts off-screen, and its posY is kept negated, as in update.
        healthBar.posY = -960.0f;

        //Advanced
        enlarged = false;
        boosted = false;

        //Attack
        hurting = false;

        //Death
        dying = false;
        lastFrame = -1;
        dieStep = -1;
        dieComplete = false;

        landed = false;
    }
    
    public final void kill()
    {
        removable = true;
        // Dereferences target without a check, so a target must be set before this call.
        target.setHidden(true);
    }

    public final boolean isLaunched()
    {
        return launched;
    }

    public final boolean isEnlarged()
    {
        return enlarged;
    }

    /**
     * Gets the removable of the enemy.
     * @return removable
     */
    public final boolean isRemovable()
    {
        return removable;
    }

    public final float getHeight()
    {
        return bounds.height();
    }

    public final boolean isLanded()
    {
        return landed;
    }

    public final Mover getBody()
    {
        return body;
    }

    public final float getHealth()
    {
        return health;
    }

    public final int getScore()
    {
        return score;
    }

    public final boolean isThrown()
    {
        return thrown;
    }

    public final float getWidth()
    {
        return bounds.width();
    }

    public final boolean isFacingRight()
    {
        return body.getSpeed() >= 0.0f;
    }

    public final boolean isCaught()
    {
        return caught;
    }

    public final boolean isActive()
    {
        return active;
    }

    /**
     * Deactivates the enemy and frees a caught target
     */
    public final void release()
    {
        active = false;
        posX = -800.0f;
        posY = -480.0f;
        removable = true;
        // caught itself stays set here; reset clears it when the enemy is reused.
        if (caught)
        {
            target.setLocked(false);
            target.setHidden(false);
            target.startAnimation();
        }
    }
    
    public final void clearLaunch()
    {
        launched = false;
    }
    
    public final void boost()
    {
        boosted = true;
    }

    public final void enlarge()
    {
        enlarged = true;
    }

    public final void update()
    {
        float yOffset = 0.0f;
        // Movement, the hit point and the health-bar position advance only while the enemy is
        // neither dying nor hurting, so it hangs in place during those states. The attack cycle
        // and animation selection then run as in updateState.
        if (!dying && !hurting)
        {
            // A frame delta of 40 gives a step of 2, and a zero delta is raised to 1 so the body
            // still moves.
            deltaTime = GameScreen.instance.getFrameDelta() / 20.0f;
            if (deltaTime == 0.0f)
            {
                deltaTime = 1.0f;
            }
            body.update(deltaTime);
            // prevPosY is captured before posY is updated, so posY - prevPosY reflects this move.
            prevPosY = posY;
            posY = body.getY();
            posX = body.getX();
            //hit point offset depends on facing and type
            if (isFacingRight())
            {
                float headOffset = 76.0f;
                switch (getType())
                {
                    case 0:
                        headOffset = 84.0f;
                        break;
                    case 1:
                    case 5:
                        break;
                    case 2:
                        headOffset = 80.0f;
                        break;
                    case 3:
                        headOffset = 80.0f;
                        break;
                    case 4:
                        headOffset = 104.0f;
                        break;
                    default:
                        headOffset = 0.0f;
                        break;
                }
                // Both facings subtract the offset: type 0 facing right gives posX - 84 + 24 =
                // posX - 60, and type 1 facing left gives posX - 60 + 24 = posX - 36. Types 1 and
                // 5 keep the default of 76 when facing right.
                hitX = posX - headOffset + 24.0f;
            }
            else
            {
                float headOffset;
                switch (getType())
                {
                    case 0:
                        headOffset = 50.0f;
                        break;
                    case 1:
                        headOffset = 60.0f;
                        break;
                    case 2:
                        headOffset = 58.0f;
                        break;
                    case 3:
                        headOffset = 56.0f;
                        break;
                    case 4:
                        headOffset = 34.0f;
                        break;
                    case 5:
                        headOffset = 62.0f;
                        break;
                    default:
                        headOffset = 0.0f;
                        break;
                }
                hitX = posX - headOffset + 24.0f;
            }
            switch (getType())
            {
                case 4:
                    yOffset = -10.0f;
                    break;
                case 5:
                    yOffset = -5.0f;
                    break;
                default:
                    break;
            }
            // hitY is posY + 37, minus 10 for type 4 and minus 5 for type 5.
            hitY = 37.0f + (yOffset + posY);
            healthBar.posX = posX - getWidth() / 2.0f + 20.0f;
            // Stored negated, like the -960 start in reset; draw negates it back for the shadow.
            healthBar.posY = -(posY - getHeight() / 2.0f - 13.0f);
            if (caught)
            {
                // A held target is moved to the hit point on every moving update, so it travels
                // with the enemy.
                target.setPosition(hitX, hitY);
            }
        }

        //AI cycle
        if (needsUpdate)
        {
            tryAttack();
            checkHit();
            checkLanded();
        }

        //animation states
        if (hurting)
        {
            setAnim("hurt");
            hurtTimer--;
            // reset sets hurtTimer to 15, so the first hurt lasts 16 updates; after that the timer
            // is refilled with 10 and later hurts last 11.
            if (hurtTimer < 0)
            {
                hurting = false;
                hurtTimer = 10;
            }
            if (boosted)
            {
                bodyAnim = hurtAnim;
                bodyFrames = hurtFrames;
            }
        }
        else if (dying)
        {
            setAnim("die");
            dieTimer--;
            // dieTimer starts at 15, so removable is set on the 16th dying update that is not
            // spent hurt.
            if (dieTimer < 0)
            {
                removable = true;
            }
        }
        else //idle
        {
            setAnim("fly");
            if (boosted)
            {
                bodyAnim = flyAnim;
                bodyFrames = flyFrames;
            }
        }
        updateAnimation();
    }
    
    protected final void loadAnimations()
    {
        // Builds the fast, fly and hurt overlay animations. Unlike subclass templates, these frame
        // numbers are sprite IDs passed straight to getSprite, and the loaded sprites are then
        // indexed by position. Each call allocates 15-slot main frame arrays and a new health bar,
        // and it starts the body overlay on fly frame 0.
        rightFrames = new QuadSprite[15];
        leftFrames = new QuadSprite[15];
        healthBar = new AnchoredSprite(GameScreen.instance.getAssets().getFrame(128));
        
        //fast template
        if (fastAnim == null)
        {
            fastAnim = new Animation();
        }
        fastAnim.stateName = "fast".intern();
        fastAnim.frames = new int[] {50, 51, 52, 53};
        fastAnim.delay = 100;
        if (fastFrames == null)
        {
            fastFrames = new QuadSprite[fastAnim.frames.length];
        }
        for (int i = 0; i < fastAnim.frames.length; i++)
        {
            fastFrames[i] = GameScreen.instance.getSprite(fastAnim.frames[i], false);
        }
        faceFrame = fastFrames[0];
        
        //fly template
        if (flyAnim == null)
        {
            flyAnim = new Animation();
        }
        flyAnim.stateName = "fly".intern();
        flyAnim.frames = new int[] {54, 55, 56, 57};
        flyAnim.delay = 100;
        if (flyFrames == null)
        {
            flyFrames = new QuadSprite[flyAnim.frames.length];
        }
        for (int i = 0; i < flyAnim.frames.length; i++)
        {
            flyFrames[i] = GameScreen.instance.getSprite(flyAnim.frames[i], false);
            // Fly body frames are drawn at 0.8 scale, while fast and hurt frames keep their
            // default scale.
            flyFrames[i].scale = 0.80f;
        }
        
        //hurt template
        if (hurtAnim == null)
        {
            hurtAnim = new Animation();
        }
        hurtAnim.stateName = "hurt".intern();
        hurtAnim.frames = new int[] {58, 59, 60, 61};
        hurtAnim.delay = 100;
        if (hurtFrames == null)
        {
            hurtFrames = new QuadSprite[hurtAnim.frames.length];
        }
        for (int i = 0; i < hurtAnim.frames.length; i++)
        {
            hurtFrames[i] = GameScreen.instance.getSprite(hurtAnim.frames[i], false);
        }
        
        //body starts with the fly animation
        bodyAnim = flyAnim;
        bodyFrames = flyFrames;
        bodyFrame = bodyFrames[0];
    }
}
