/*
 * Loads the game's assets in the background and shows a logo with a progress bar until they are
 * ready. The first render call queues the texture atlas, fonts, music and sounds on the game's
 * AssetManager. Later calls let it load more, update the bar, and run a one-time setup once
 * loading finishes: build the skin, copy the assets into fields on the game, create the menu and
 * gameplay screens, and switch to the menu. The skin is built before either screen is created
 * because MenuScreen's constructor reads its sprites from game.skin.
 */
package elnoren.studio.checker.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import elnoren.studio.checker.CheckersGame;
import elnoren.studio.checker.toast.ProgressBar;
import elnoren.studio.checker.toast.Toast;

public class LoadingScreen implements Screen {
    private Batch spriteBatch;
    private CheckersGame game;
    private Texture logoTexture;
    private ProgressBar progressBar;
    /**
     * started becomes true on the first render frame, when loading is queued. loaded latches the
     * one-time setup, because update() keeps returning true on every frame after loading
     * completes.
     */
    private boolean started, loaded;

    public LoadingScreen(final CheckersGame game) {
        spriteBatch = new SpriteBatch();
        logoTexture = new Texture(Gdx.files.internal("logo.png"));
        this.game = game;
        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        progressBar = new ProgressBar();
        progressBar.setFillColor(Color.valueOf("ffca08"));
        // The bar is vertical and sized to the logo so that it fills behind the logo's outline as
        // loading progresses.
        progressBar.setVertical(true);
        // ProgressBar size
        progressBar.setBarWidth(logoTexture.getWidth());
        progressBar.setBarHeight(logoTexture.getHeight());

    }

    /**
     * Turns on linear filtering for the font's texture and returns the same font, so it can wrap
     * the AssetManager get calls in assignAssets.
     */
    private BitmapFont smoothFont(BitmapFont font) {
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    private void loadAtlas() {
        game.assetManager.load("graphics/graphics.atlas", TextureAtlas.class);
    }

    private void loadAssets() {
        AssetManager a = game.assetManager;
        FileHandleResolver r = new InternalFileHandleResolver();

        // Sound and music loaders
        game.assetManager.setLoader(Sound.class, new SoundLoader(r));
        game.assetManager.setLoader(Music.class, new MusicLoader(r));

        // Load fonts
        a.load("fonts/ar20.fnt", BitmapFont.class);
        a.load("fonts/ar30.fnt", BitmapFont.class);
        a.load("fonts/ar35.fnt", BitmapFont.class);
        a.load("fonts/ar40.fnt", BitmapFont.class);
        a.load("fonts/ar45.fnt", BitmapFont.class);
        a.load("fonts/ar50.fnt", BitmapFont.class);
        a.load("fonts/ar100.fnt", BitmapFont.class);

        // Load streaming music
        game.assetManager.load("sound/music.mp3", Music.class);

        // Load sounds
        game.assetManager.load("sound/click.mp3", Sound.class);
        game.assetManager.load("sound/token-cut.mp3", Sound.class);
        game.assetManager.load("sound/token-move.mp3", Sound.class);
    }

    /**
     * Only valid once update() has reported completion; AssetManager.get throws for an asset that
     * is not loaded yet. It also sets the Toast font, so toasts depend on this step having run.
     */
    private void assignAssets() {
        AssetManager a = game.assetManager;

        // Assign fonts
        game.font20 = smoothFont(a.get("fonts/ar20.fnt", BitmapFont.class));
        game.font30 = smoothFont(a.get("fonts/ar30.fnt", BitmapFont.class));
        game.font35 = smoothFont(a.get("fonts/ar35.fnt", BitmapFont.class));
        game.font40 = smoothFont(a.get("fonts/ar40.fnt", BitmapFont.class));
        game.font45 = smoothFont(a.get("fonts/ar45.fnt", BitmapFont.class));
        game.font50 = smoothFont(a.get("fonts/ar50.fnt", BitmapFont.class));
        game.font100 = smoothFont(a.get("fonts/ar100.fnt", BitmapFont.class));

        // Assign music
        game.music = a.get("sound/music.mp3", Music.class);
        // The music loops at 40 percent volume.
        game.music.setLooping(true);
        game.music.setVolume(0.4f);

        // Assign sounds
        game.clickSound = a.get("sound/click.mp3", Sound.class);
        game.tokenCutSound = a.get("sound/token-cut.mp3", Sound.class);
        game.tokenMoveSound = a.get("sound/token-move.mp3", Sound.class);

        // Toast font
        Toast.setFont(game.font30);
    }

    /**
     * The atlas pages get linear filtering before the Skin wraps the atlas, so every sprite that
     * screens take from game.skin is drawn smoothed.
     */
    private void createSkin() {
        TextureAtlas a = game.assetManager.get("graphics/graphics.atlas", TextureAtlas.class);

        // Smoothen atlas
        for (Texture t : a.getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        // Create skin
        game.skin = new Skin(a);
    }

    @Override
    public void dispose() {
        // Releases only what this screen created itself. Fonts, sounds and the atlas stay with
        // game.assetManager.
        progressBar.dispose();
        spriteBatch.dispose();
        logoTexture.dispose();
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        spriteBatch.setProjectionMatrix(game.camera.combined);
        spriteBatch.begin();
        // The logo is drawn after the progress bar in the same batch, so it sits on top of the
        // bar. No progress bar is drawn on the first frame, which only queues the loads.
        if (started) {
            // getProgress gives a value from 0 to 1, scaled here to a percentage. It is read
            // before update(), so the bar shows the previous frame's progress.
            progressBar.setPercent(game.assetManager.getProgress() * 100);

            if (game.assetManager.update() && !loaded) {
                loaded = true;

                // Assign loaded assets
                createSkin();
                assignAssets();

                // Menu screen
                game.menuScreen = new MenuScreen(game);

                // Create screens here
                game.gameplayScreen = new GameplayScreen(game);

                // Change screen
                game.setScreen(game.menuScreen);
            }

            // Render progress bar
            progressBar.setPosition((720 - logoTexture.getWidth()) / 2, (1280 - logoTexture.getHeight()) / 2);
            progressBar.draw(spriteBatch, game.camera);
        } else {// Start loading
            started = true;
            loadAtlas();
            loadAssets();
        }

        // Draw logo
        spriteBatch.draw(
                logoTexture,
                (720 - logoTexture.getWidth()) / 2,
                (1280 - logoTexture.getHeight()) / 2);

        spriteBatch.end();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
        // This y value is replaced by the centred position on every render frame once loading has
        // started, before the bar is first drawn.
        progressBar.setPosition((720 - logoTexture.getWidth()) / 2, 640);
    }
}
