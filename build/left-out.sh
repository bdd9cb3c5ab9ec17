#!/usr/bin/env bash
# Remakes left-out.txt: starts from every source file in the build (or, with "keep", from the
# present list), compiles, adds the files that fail to the list, and repeats until the build
# compiles. Each round starts from an empty class folder, so no class of a left-out file lingers.
set -uo pipefail
cd "$(dirname "$0")/.."
[ "${1:-}" = keep ] || : > left-out.txt
log=target/left-out.log
for round in $(seq 1 40); do
  rm -rf target/classes
  mkdir -p target
  mvn -B compile > "$log" 2>&1
  if grep -q 'BUILD SUCCESS' "$log"; then echo "round $round: compiles; $(wc -l < left-out.txt) files left out"; exit 0; fi
  failing=$(grep '^\[ERROR\]' "$log" | grep -oE '/target/generated-sources/app/[^: ]+\.(kt|java)' | sed 's#^/target/generated-sources/app/##' | sort -u)
  if [ -z "$failing" ]; then echo "round $round: the build fails outside the sources, see $log"; exit 1; fi
  echo "round $round: $(echo "$failing" | wc -l) failing files"
  printf '%s\n' "$failing" | cat left-out.txt - | sort -u > target/left-out.new && mv target/left-out.new left-out.txt
done
echo "no fixpoint after 40 rounds"; exit 1
