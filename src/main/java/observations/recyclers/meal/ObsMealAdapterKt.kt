package observations.recyclers.meal
