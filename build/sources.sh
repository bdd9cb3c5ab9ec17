#!/usr/bin/env bash
# Run by Maven (generate-sources): links every source file of src/main/java into
# target/generated-sources/app, the folder the build compiles, less those that left-out.txt
# names (one path a line, relative to src/main/java). With "true" (-Dfull.tree=true) it links
# them all, so that the compilers print what still fails.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/generated-sources/app
rm -rf "$out" && mkdir -p "$out"
declare -A skip=()
if [ "${1:-false}" != true ] && [ -f left-out.txt ]; then
  while IFS= read -r line; do [ -n "$line" ] && skip[$line]=1; done < <(grep -v '^#' left-out.txt)
fi
n=0
while IFS= read -r -d '' f; do
  rel=${f#src/main/java/}
  [ -n "${skip[$rel]:-}" ] && continue
  mkdir -p "$out/$(dirname "$rel")" && ln -s "$PWD/$f" "$out/$rel"
  n=$((n + 1))
done < <(find src/main/java -type f \( -name '*.kt' -o -name '*.java' \) -print0)
echo "sources.sh: $n source files to compile (${#skip[@]} left out)"
