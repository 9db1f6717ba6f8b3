package tbd.controller;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.map.ObjectMapper;

import tbd.model.AllStickerModel;

/**
 * Binds a list reply to AllStickerModel with Jackson, so the model's setters run (set_Counter
 * included), and hands out its data list.
 */
public class AllStickerController {

	private AllStickerModel model;

	public void init(String json) throws IOException {
		model = new ObjectMapper().readValue(json, AllStickerModel.class);
	}

	public ArrayList<AllStickerModel.Data> findAll() {
		return model.get_Data();
	}
}
