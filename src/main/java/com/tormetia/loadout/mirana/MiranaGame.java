/*
 * Renders a fixed base body model plus one swappable model per part with libGDX. create queues the
 * base and each part's selected item model on an AssetManager; render polls it each frame, builds
 * all instances once the first load ends, and later adds parts that were reloaded. Outside code
 * asks for a swap by setting doLoadPart[i]; render takes at most one such request per frame and
 * calls onLoadPart, which removes the old instance, unloads its asset and queues the newly
 * selected model. Per-part state sits in parallel arrays indexed by part position, and the
 * listener hears the start and end of every load.
 */
package com.tormetia.loadout.mirana;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.utils.Array;
import com.tormetia.loadout.mirana.model.PartObject;

import java.util.ArrayList;

public class MiranaGame implements ApplicationListener {
	public static final String modelBaseString = "base_body.g3db";
	public static final String TAG = "Game";
	public PerspectiveCamera cam;
	public CameraInputController camController;
	public ModelBatch modelBatch;
	public Array<ModelInstance> instances = new Array<ModelInstance>();

	public ArrayList<PartObject> partObject;
	private OnLoadingListener onLoadingListener;
	/**
	 * Number of parts, fixed at construction; every per-part array has this length, so the part
	 * list must not change size afterwards.
	 */
	int size;

	public AssetManager assets;
	/**
	 * True only from create until the first doneLoading; MainActivity reads it to ignore back
	 * presses during that load.
	 */
	public boolean loading;

	public Environment environment;
	private Model model;
	private ModelInstance modelInstanceBase;

	/**
	 * False while a part reload is pending or the app is paused; render then still polls assets
	 * but draws nothing.
	 */
	public boolean enableRender;

	/**
	 * Every instance is moved down by 60, and the camera sits at y = 30 (-60 × -0.5).
	 */
	public static final float Y_COORDINATE = -60f;

	private Model[] modelPart;
	private ModelInstance[] modelInstancePart;
	/**
	 * Asset name currently loaded for each part, kept so a swap can unload it.
	 */
	private String[] loadedPart;
	/**
	 * Set once a swapped model is queued; render turns it into an instance after assets.update()
	 * reports the queue done.
	 */
	public boolean[] partEnable;
	/**
	 * True from the moment a part's model is queued until its instance is added; onLoadPart
	 * ignores requests for a part while it is set.
	 */
	public boolean[] loadPartInProgress;

	public boolean doLoadPart[];
	/**
	 * Index in instances of the part being replaced; reset to -1 once render has handled the
	 * request.
	 */
	public int partIndex[];

	public MiranaGame(ArrayList<PartObject> partObject,
			OnLoadingListener onLoadingListener) {
		this.partObject = partObject;
		this.onLoadingListener = onLoadingListener;
		size = partObject.size();
		modelPart = new Model[size];
		modelInstancePart = new ModelInstance[size];
		loadedPart = new String[size];

		partEnable = new boolean[size];
		loadPartInProgress = new boolean[size];
		doLoadPart = new boolean[size];
		partIndex = new int[size];
	}

	/**
	 * Marking every part in progress makes onLoadPart ignore swap requests until doneLoading
	 * clears the marks.
	 */
	@Override
	public void create() {
		for (int i = 0; i < size; i++) {
			loadPartInProgress[i] = true;
			partEnable[i] = false;
		}
		enableRender = true;

		modelBatch = new ModelBatch();
		environment = new Environment();
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 1f,
				1f, 1f, 1f));

		cam = new PerspectiveCamera(67, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());

		cam.position.set(1f, Y_COORDINATE * -0.5f, 300f);
		cam.lookAt(0, 0, 0);
		cam.near = 10;
		cam.far = 700f;
		cam.update();

		camController = new CameraInputController(cam);
		camController.pinchZoomFactor = 80f;
		Gdx.input.setInputProcessor(camController);

		assets = new AssetManager();
		assets.load(modelBaseString, Model.class);
		for (int i = 0; i < size; i++) {
			// Each part starts with the model of its currently selected item.
			loadedPart[i] = partObject.get(i).getSelectedItem()
					.getItemModelName();
			assets.load(loadedPart[i], Model.class);
		}

		onStartedLoading();
		loading = true;
		// Requests made before loading began are dropped.
		for (int i = 0; i < size; i++) {
			doLoadPart[i] = false;
		}
	}

	/**
	 * Instances are built in order: base at index 0, then parts by position. Swaps later remove a
	 * part and append it at the end, which is why getIndexOfPart searches instead of assuming an
	 * index.
	 */
	private void doneLoading() {
		model = assets.get(modelBaseString, Model.class);
		modelInstanceBase = new ModelInstance(model);
		modelInstanceBase.transform.translate(0f, Y_COORDINATE, 0f);
		instances.add(modelInstanceBase);
		for (int i = 0; i < size; i++) {
			modelPart[i] = assets.get(loadedPart[i], Model.class);
			modelInstancePart[i] = new ModelInstance(modelPart[i]);
			modelInstancePart[i].transform.translate(0f, Y_COORDINATE, 0f);
			instances.add(modelInstancePart[i]);
		}
		onFinishedLoading();
		loading = false;
		for (int i = 0; i < size; i++) {
			loadPartInProgress[i] = false;
		}
	}

	@Override
	public void render() {
		// update() moves the async queue on a step and returns true once everything queued is
		// loaded; the first true while loading builds all instances, later ones add any flagged
		// parts.
		if (assets.update()) {
			if (loading) {
				doneLoading();
			} else {
				for (int i = 0; i < size; i++) {
					if (partEnable[i]) {
						loadPart(i);
					}
				}
			}
		}

		// Handles at most one request per frame and returns before drawing, so that frame is not
		// drawn.
		for (int i = 0; i < size; i++) {
			if (doLoadPart[i]) {
				doLoadPart[i] = false;
				onLoadPart(partIndex[i], i);
				partIndex[i] = -1;
				return;
			}
		}

		if (enableRender) {
			camController.update();
			Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight());
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
			// The color set here is used by the next frame's glClear.
			Gdx.gl.glClearColor(0.247f, 0.247f, 0.247f, 1f);
			modelBatch.begin(cam);
			modelBatch.render(instances, environment);
			modelBatch.end();
		}
	}

	@Override
	public void dispose() {
		modelBatch.dispose();
		instances.clear();
		assets.dispose();
		modelPart = null;
		modelInstancePart = null;
		loadedPart = null;
		partEnable = null;
		loadPartInProgress = null;
		doLoadPart = null;
		partIndex = null;
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		enableRender = false;
	}

	@Override
	public void resume() {
		enableRender = true;
	}

	/**
	 * The position argument is not read. When the part is not mid-load, it finds the part's
	 * instance, removes it, unloads the old asset and queues the selected item's model; drawing
	 * stays off until loadPart adds the new instance.
	 */
	public void onLoadPart(int position, int positionPart) {
		if (!loadPartInProgress[positionPart]) {
			loadPartInProgress[positionPart] = true;
			enableRender = false;
			onStartedLoading();
			partIndex[positionPart] = getIndexOfPart(positionPart);
			if (partIndex[positionPart] == -1) {
				partIndex[positionPart] = 0;
			} else {
				instances.removeIndex(partIndex[positionPart]);
				modelInstancePart[positionPart] = null;
				modelPart[positionPart] = null;
				assets.unload(loadedPart[positionPart]);
				loadedPart[positionPart] = partObject.get(positionPart)
						.getSelectedItem().getItemModelName();
				assets.load(loadedPart[positionPart], Model.class);
				partEnable[positionPart] = true;
			}
		}
	}

	/**
	 * Runs only after the queue is fully loaded, so assets.get finds the model; the new instance
	 * goes to the end of instances.
	 */
	private void loadPart(int positionPart) {
		modelPart[positionPart] = assets.get(loadedPart[positionPart],
				Model.class);
		modelInstancePart[positionPart] = new ModelInstance(
				modelPart[positionPart]);
		modelInstancePart[positionPart].transform.translate(0f, Y_COORDINATE,
				0f);
		instances.add(modelInstancePart[positionPart]);

		partEnable[positionPart] = false;
		enableRender = true;
		loadPartInProgress[positionPart] = false;
		onFinishedLoading();
	}

	/**
	 * Linear search with equals over all instances; returns -1 when the part's instance is not in
	 * the list.
	 */
	public int getIndexOfPart(int positionPart) {
		for (int i = 0; i < instances.size; i++) {
			if (modelInstancePart[positionPart].equals(instances.get(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A null listener is allowed; both notifications are then skipped.
	 */
	public void onStartedLoading() {
		if (onLoadingListener != null) {
			onLoadingListener.onStartedLoading();
		}
	}

	public void onFinishedLoading() {
		if (onLoadingListener != null) {
			onLoadingListener.onFinishedLoading();
		}
	}

	public void exitApplication() {
		Gdx.app.exit();
	}
}
